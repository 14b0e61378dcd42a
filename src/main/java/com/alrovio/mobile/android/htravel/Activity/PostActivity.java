/*
 * Gives PostMessageFragment an empty vertical LinearLayout to fill with its page. closePage is
 * offered as a public way out, with the same slide animation the other screens use.
 */
package com.alrovio.mobile.android.htravel.Activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.LinearLayout;

import com.alrovio.mobile.android.htravel.Fragment.PostMessageFragment;

/**
 * Hosts PostMessageFragment, which builds its page into this screen's layout.
 */
public class PostActivity extends CoreFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        setContentView(layout);

        // The fragment reads its resources in setResource, so it is attached first.
        PostMessageFragment fragment = new PostMessageFragment();
        FragmentManager fm = getSupportFragmentManager();
        // Added with a tag and no container view, so the fragment draws nothing on its own. It
        // fills the layout it is handed.
        fm.beginTransaction().add(fragment, "post").commit();
        // commit alone is asynchronous. This runs it now, so the fragment is attached by the next
        // line.
        fm.executePendingTransactions();
        fragment.setResource(this, layout, getIntent().getStringExtra("title"));
    }

    public void closePage() {
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
