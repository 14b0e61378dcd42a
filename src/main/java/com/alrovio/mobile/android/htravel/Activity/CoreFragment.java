/*
 * Shortcuts from any fragment to its host screen. Toggling the side menu and switching content
 * work only under HomeFragmentActivity and do nothing under any other host. Stacking a fragment
 * works under any host whose layout has content_frame.
 */
package com.alrovio.mobile.android.htravel.Activity;

import android.support.v4.app.Fragment;

import com.actionbarsherlock.app.SherlockFragment;
import com.alrovio.mobile.android.htravel.R;

/**
 * Base of the app's fragments. Menu and content calls reach the host only when it is
 * HomeFragmentActivity.
 */
public class CoreFragment extends SherlockFragment {
    /**
     * getClass() is the runtime subclass, so each fragment gets its own class name rather than
     * CoreFragment.
     */
    protected String TAG = getClass().getSimpleName();

    public void toggleLeftMenu() {
        if (getActivity() instanceof HomeFragmentActivity)
            ((HomeFragmentActivity) getActivity()).toggleLeftMenu(null);
    }

    /**
     * Puts the fragment over this one in the host's content pane; popBackStack returns here.
     */
    public void addFragmentToStack(Fragment fragment) {
        getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment)
                .addToBackStack(null).commit();
    }

    /**
     * Unlike addFragmentToStack, this clears the back stack, so back does not return to the
     * current screen.
     */
    public void switchFragment(Fragment fragment) {
        if (getActivity() instanceof HomeFragmentActivity)
            ((HomeFragmentActivity) getActivity()).switchContent(fragment);
    }
}
