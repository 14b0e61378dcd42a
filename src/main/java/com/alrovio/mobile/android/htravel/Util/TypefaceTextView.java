/*
 * A TextView that switches to the shared medium font right after construction. Only the attribute
 * constructors exist, so it is built from layouts.
 */
package com.alrovio.mobile.android.htravel.Util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView set in the app's Thai medium font.
 */
public class TypefaceTextView extends TextView {

    public TypefaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Util.getTMediumFont(context));
    }

    public TypefaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(Util.getTMediumFont(context));
    }
}
