/*
 * Hosts a transit screen whose pager holds a single page, a ChildMetroFragment. The rdgTransit
 * radio group tells that page which line type to show: TYPE_BTS for the first button and TYPE_MRT
 * for any other. The hidden rdgInfo group and the pager keep their selection in step by index. A
 * menu action lets a logged-on user open a province dialog, which is given the cache created in
 * onCreate.
 */
package com.alrovio.mobile.android.htravel.Fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.balysv.material.drawable.menu.MaterialMenuView;
import com.alrovio.mobile.android.htravel.Activity.CoreFragment;
import com.alrovio.mobile.android.htravel.Adapter.PagerAdapter;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.ActivityHelper;
import com.alrovio.mobile.android.htravel.Util.CustomViewPager;
import com.alrovio.mobile.android.util.file.CacheObj;

import java.util.Vector;

public class ChildTransitFragment extends CoreFragment implements ViewPager.OnPageChangeListener,
        RadioGroup.OnCheckedChangeListener {

    /**
     * Values passed to ChildMetroFragment.onTransitTypeChanged, which onCheckedChanged chooses by
     * button index.
     */
    public static int TYPE_BTS = 0;
    public static int TYPE_MRT = 1;

    private RadioGroup rdgInfo;
    private String title;
    private RadioGroup rdgTransit;
    private Vector<Fragment> fragments;
    private Typeface TBoldFont;
    private CustomViewPager pager;
    private PagerAdapter mPagerAdapter;
    private CacheObj cache;
    private String TAG = "HTravel";

    @InjectView(R.id.action_bar_menu)
    MaterialMenuView mActionBarMenu;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view exists, so the share dialog in onOptionsItemSelected can be
        // handed it later.
        cache = new CacheObj(getActivity(), getString(R.string.cache_name));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_child_transit, null);
        ButterKnife.inject(this, v);

        fragments = new Vector<Fragment>();
        TBoldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/TBold.ttf");
        Bundle b = new Bundle();
        fragments.add(Fragment.instantiate(getActivity(), ChildMetroFragment.class.getName(), b));
        mPagerAdapter = new PagerAdapter(super.getChildFragmentManager(), fragments);
        pager = (CustomViewPager) v.findViewById(R.id.viewpager);
        pager.setAdapter(mPagerAdapter);
        pager.setOffscreenPageLimit(3);
        pager.setOnPageChangeListener(this);
        pager.setPagingEnabled(false);
        rdgInfo = (RadioGroup) v.findViewById(R.id.rdgInto);
        rdgInfo.setOnCheckedChangeListener(this);
        // The listener is set before the first button is checked, so this check already runs
        // onCheckedChanged and moves the pager to page 0. The group is hidden afterwards but keeps
        // that role.
        rdgInfo.check(rdgInfo.getChildAt(0).getId());
        rdgInfo.setVisibility(View.GONE);
        rdgTransit = (RadioGroup) v.findViewById(R.id.rdgTransit);
        rdgTransit.setOnCheckedChangeListener(this);
        // Checking the first transit button likewise sends TYPE_BTS to the metro page at once.
        rdgTransit.check(rdgTransit.getChildAt(0).getId());
        TextView hTitle = (TextView) v.findViewById(R.id.title);
        // The fragment needs arguments holding a "title" entry, because getArguments returns null
        // when none were set.
        title = getArguments().getString("title");
        hTitle.setText(title);
        hTitle.setTypeface(TBoldFont);

        mActionBarMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLeftMenu();
            }
        });

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this call, the host never calls onCreateOptionsMenu below for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int pos) {
        // Page positions map to rdgInfo children by index, so the group needs at least as many
        // buttons as the pager has pages.
        rdgInfo.check(rdgInfo.getChildAt(pos).getId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /*************** Share ************************************************/
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The item is recognised later by its title text, not by its id 1.
        menu.add(Menu.NONE, 1, Menu.NONE, "post_share")
                .setIcon(android.R.drawable.ic_menu_camera)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getTitle().equals("post_share")) {
            // The dialog opens only when ActivityHelper.isLogon returns true, but either way the
            // item counts as handled.
            if (ActivityHelper.isLogon(getActivity(), "", true)) {
                ProvinceDialogFragment alertDialog = new ProvinceDialogFragment();
                alertDialog.init(getActivity(), cache);
                alertDialog.show(getFragmentManager(), TAG);
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // The checked button's position in its group decides the action, not its id. Example: the
        // second transit button gives idx 1, and so TYPE_MRT.
        int idx = radioGroup.indexOfChild(radioGroup.findViewById(checkedId));
        if (radioGroup == rdgInfo) {
            pager.setCurrentItem(idx, true);
        } else if (radioGroup == rdgTransit) {
            // fragments.get(0) is the only page, created in onCreateView.
            if (idx == 0)
                ((ChildMetroFragment) fragments.get(0)).onTransitTypeChanged(TYPE_BTS);
            else
                ((ChildMetroFragment) fragments.get(0)).onTransitTypeChanged(TYPE_MRT);
        }
    }


}
