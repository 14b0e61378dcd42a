/*
 * ViewPager whose swiping can be switched off at runtime with setPagingEnabled; paging starts
 * enabled.
 */
package com.alrovio.mobile.android.htravel.Util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
	private String TAG = "Alrovio.CustomViewPager";
	private boolean isPagingEnabled = true;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When disabled, neither touch handler consumes or intercepts events, so swipes never turn
		// pages and touches reach child views.
		return this.isPagingEnabled ? super.onTouchEvent(event) : false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return this.isPagingEnabled ? super.onInterceptTouchEvent(event) : false;
	}

	public void setPagingEnabled(boolean enabled) {
		this.isPagingEnabled = enabled;
	}
}
