/*
 * Builds a post page header by inflating post_fragment by hand and appending it to a LinearLayout
 * supplied by the caller, rather than returning a view from onCreateView. setResource must run
 * first: it stores the context, layout, title and PostActivity that init reads. The header shows
 * an orange arrow icon, the given title and a hidden progress bar, and tapping the icon calls
 * postActivity.closePage().
 */
package com.alrovio.mobile.android.htravel.Fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.balysv.material.drawable.menu.MaterialMenuDrawable;
import com.balysv.material.drawable.menu.MaterialMenuView;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.alrovio.mobile.android.htravel.Activity.CoreFragment;
import com.alrovio.mobile.android.htravel.Activity.PostActivity;
import com.alrovio.mobile.android.htravel.Adapter.RecyclerChildTimelineAdapter;
import com.alrovio.mobile.android.htravel.Api.API;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.Language;
import com.alrovio.mobile.android.htravel.Util.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class PostMessageFragment extends CoreFragment implements View.OnClickListener {

    private Language language;
    private API api;
    private AQuery aq;
    private RecyclerChildTimelineAdapter recyclerAdapter;
    private LinearLayout layout = null;
    private ArrayList<HashMap<String, String>> arrItem = new ArrayList<HashMap<String, String>>();
    public int offset = 0;

    private GoogleProgressBar mProgressBar;

    public String strApi;
    boolean flag_loading;
    boolean loaded = true;
    private Context context = null;

    String title;

    PostActivity postActivity;
    private MaterialMenuView toggle;

    /**
     * The context comes from the layout, so layout must be non-null; init runs before language is
     * set here.
     */
    public void setResource(PostActivity postActivity,LinearLayout layout,String title) {

        this.context = layout.getContext();
        this.layout = layout;
        this.title=title;

        this.postActivity=postActivity;

        init();

        language = new Language(context);
        aq = new AQuery(context);
        api = new API(context);

    }


    /**
     * getResources() and getActivity() here need the fragment attached to an activity;
     * getResources() throws IllegalStateException otherwise.
     */
    private void init() {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.post_fragment, null);

        View headerLayout = view.findViewById(R.id.headerLayout);

        toggle = (MaterialMenuView) headerLayout.findViewById(R.id.action_bar_menu);
        toggle.animatePressedState(MaterialMenuDrawable.IconState.ARROW);
        toggle.setColor(getResources().getColor(R.color.orange));
        toggle.setOnClickListener(this);

        TextView mTitle = (TextView) headerLayout.findViewById(R.id.title);
        mTitle.setTypeface(Util.getTBoldFont(getActivity()));
        mTitle.setText(title);

        mProgressBar = (GoogleProgressBar) view
                .findViewById(R.id.google_progress);
        mProgressBar.setVisibility(View.GONE);


        api = new API(context);
        aq = new AQuery(context);
        
        // Each call appends a fresh header, so calling setResource twice adds two.
        layout.addView(view);


    }

    @Override
    public void onClick(View v) {

        // Compares by identity with the stored icon, so only that view closes the page.
        if(v==toggle){
            postActivity.closePage();
        }

    }
}
