package com.alrovio.mobile.android.htravel.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.alrovio.mobile.android.htravel.Adapter.SpringboardListAdapter;
import com.alrovio.mobile.android.htravel.Fragment.SpringboardChild;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.Preferences;

/**
 * The start screen: the springboard menu in a left drawer over one content pane. The menu loads
 * from the web API and opens its "home" row itself.
 */
public class HomeFragmentActivity extends CoreFragmentActivity {
    private DrawerLayout drawer;
    private View menuFrame;
    private SpringboardChild menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        menuFrame = findViewById(R.id.menu_frame);
        // The menu's login row shows the stored profile.
        new Preferences(this).getData();

        if (savedInstanceState == null) {
            menu = new SpringboardChild();
            getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, menu).commit();
        } else {
            menu = (SpringboardChild) getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        }
    }

    public void toggleLeftMenu(View v) {
        if (drawer.isDrawerOpen(menuFrame))
            drawer.closeDrawer(menuFrame);
        else
            drawer.openDrawer(menuFrame);
    }

    /**
     * Replaces the content pane, dropping screens pushed over it, and closes the menu.
     */
    public void switchContent(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fm.beginTransaction().replace(R.id.content_frame, fragment).commit();
        drawer.closeDrawer(menuFrame);
    }

    public void toMenu(String template) {
        menu.setSelectItem(template);
    }

    public void notifyLogin() {
        menu.getAdapter().notifyDataSetChanged();
    }

    public SpringboardListAdapter getAdapter() {
        return menu.getAdapter();
    }
}
