/*
 * Holds the app's single content pane and the springboard menu fragment. Fragments reach it
 * through CoreFragment to toggle the menu and replace the content. Other screens ask it to select
 * a menu item or to redraw the menu after a login.
 */
package com.alrovio.mobile.android.htravel.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.alrovio.mobile.android.htravel.Adapter.SpringboardListAdapter;
import com.alrovio.mobile.android.htravel.Fragment.SpringboardChild;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.Preferences;

/**
 * The start screen: one content pane with the springboard menu shown over its left side. The
 * menu loads from the web API and opens its "home" row itself.
 */
public class HomeFragmentActivity extends CoreFragmentActivity {
    private View menuFrame;
    private SpringboardChild menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        menuFrame = findViewById(R.id.menu_frame);
        // The menu's login row shows the stored profile.
        new Preferences(this).getData();

        // On recreation the framework has already restored the menu fragment. Adding a new one
        // would stack a second copy, so the restored one is looked up by id instead.
        if (savedInstanceState == null) {
            menu = new SpringboardChild();
            getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, menu).commit();
        } else {
            menu = (SpringboardChild) getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        }
    }

    public void toggleLeftMenu(View v) {
        // Flips between VISIBLE and GONE. GONE rather than INVISIBLE gives the content its full
        // width back.
        menuFrame.setVisibility(menuFrame.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Replaces the content pane, dropping screens pushed over it, and closes the menu.
     */
    public void switchContent(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        // POP_BACK_STACK_INCLUSIVE with a null name pops every entry, so back cannot return to a
        // screen from the previous section.
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fm.beginTransaction().replace(R.id.content_frame, fragment).commit();
        menuFrame.setVisibility(View.GONE);
    }

    public void toMenu(String template) {
        // menu is set in onCreate on both paths, so these calls assume onCreate has run.
        menu.setSelectItem(template);
    }

    public void notifyLogin() {
        menu.getAdapter().notifyDataSetChanged();
    }

    public SpringboardListAdapter getAdapter() {
        return menu.getAdapter();
    }
}
