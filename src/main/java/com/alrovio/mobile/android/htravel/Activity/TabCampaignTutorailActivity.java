/*
 * Pages through the drawables passed in the "res" extra. The close button ends the screen.
 */
package com.alrovio.mobile.android.htravel.Activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alrovio.mobile.android.htravel.Adapter.PagerFragmentAdapter;
import com.alrovio.mobile.android.htravel.R;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * How to play the campaign: the drawables of the int[] extra "res" as swipeable pages.
 */
public class TabCampaignTutorailActivity extends CoreFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // The int[] constructor makes one page per drawable id. The page count is the array
        // length, in array order.
        pager.setAdapter(new PagerFragmentAdapter(getSupportFragmentManager(), getIntent().getIntArrayExtra("res")));
        ((CirclePageIndicator) findViewById(R.id.indicator)).setViewPager(pager);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is set and no transition is overridden, unlike the screens that use
                // closePage.
                finish();
            }
        });
    }
}
