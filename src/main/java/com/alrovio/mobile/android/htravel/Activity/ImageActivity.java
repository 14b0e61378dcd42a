/*
 * Shows one remote image, filling the screen, under a titled bar. onCreate reads the "title" and
 * "imgUrl" intent extras and binds the bar views. It then builds an ImageView that fills its
 * container, has Picasso load the URL into it and adds it to the layout. The arrow icon closes the
 * page with a slide animation.
 */
package com.alrovio.mobile.android.htravel.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.balysv.material.drawable.menu.MaterialMenuDrawable;
import com.balysv.material.drawable.menu.MaterialMenuView;
import com.squareup.picasso.Picasso;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.Util;

public class ImageActivity extends CoreFragmentActivity {
    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.action_bar_menu)
    MaterialMenuView mActionBarMenu;
    @InjectView(R.id.layout)
    LinearLayout mLayout;
    protected ImageView view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        // Injection must follow setContentView because the bound views are looked up in the
        // inflated layout; before this call mTitle, mActionBarMenu and mLayout are still null.
        ButterKnife.inject(this);
        this.view = new ImageView(this);
        Intent in = getIntent();
        String title = in.getStringExtra("title");
        mTitle.setText(title);
        mTitle.setTypeface(Util.getTBoldFont(ImageActivity.this));

        mActionBarMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
        // Puts the menu icon in its arrow state so it acts as a back button.
        mActionBarMenu.animatePressedState(MaterialMenuDrawable.IconState.ARROW);
        mActionBarMenu.setColor(Color.GRAY);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        // Picasso fills the view when the download finishes, so the view can be added to the
        // layout right after this call.
        Picasso.with(this).load(in.getStringExtra("imgUrl")).into(view);
        mLayout.addView(view);
    }

    public void closePage() {
        finish();
        // Called after finish so this slide pair replaces the default exit transition.
        overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
    }
}
