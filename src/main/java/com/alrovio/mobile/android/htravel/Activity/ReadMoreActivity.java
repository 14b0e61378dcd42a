/*
 * Shows a title and a block of detail text, both from the launching intent's extras, on a white
 * frame with the app's bold and medium fonts; the orange arrow button closes it with a slide-out
 * animation.
 */
package com.alrovio.mobile.android.htravel.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.balysv.material.drawable.menu.MaterialMenuDrawable;
import com.balysv.material.drawable.menu.MaterialMenuView;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.Util;

public class ReadMoreActivity extends CoreFragmentActivity implements View.OnClickListener
{

	private Bundle b;
	TextView title,detail;
	FrameLayout frame;
	MaterialMenuView btnToggle;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_readmore);
		b = getIntent().getExtras();
		btnToggle = (MaterialMenuView) findViewById(R.id.action_bar_menu);
		btnToggle.animatePressedState(MaterialMenuDrawable.IconState.ARROW);
		btnToggle.setColor(getResources().getColor(R.color.orange));
		btnToggle.setOnClickListener(this);
		detail = (TextView) findViewById(R.id.text);
		title = (TextView) findViewById(R.id.title);
		title.setTextColor(Color.BLACK);
		frame = (FrameLayout) findViewById(R.id.frame);
		frame.setBackgroundColor(getResources().getColor(R.color.white));
		// getString returns null for a missing extra, and setText then shows an empty view.
		title.setText(b.getString("title"));
		detail.setText(b.getString("detail"));
		title.setTypeface(Util.getTBoldFont(this));
		detail.setPadding(10, 10, 10, 10);
		detail.setTextSize(16);
		detail.setTypeface(Util.getTMediumFont(this));	
	}

	@Override
	public void onClick(View v)
	{
		if ( v == btnToggle )
		{
			this.finish();
			// Called right after finish so the slide animation replaces the default exit
			// transition.
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
	}

}
