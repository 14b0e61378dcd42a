/*
 * A pager page that shows one image, taken either from a URL or from a drawable resource depending
 * on which newInstance factory built it. URL pages load through AQuery and, on tap, open
 * ImageActivity with the page title and the URL held in the view's tag. Resource pages just show
 * the drawable. The factories set plain fields rather than arguments, so these values live only on
 * the instance the factory returned.
 */
package com.alrovio.mobile.android.htravel.Adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.alrovio.mobile.android.htravel.Activity.ImageActivity;

public class PagerFragment extends Fragment {
    /**
     * Bundle key checked in onCreate for a saved image path.
     */
    private static final String KEY_CONTENT = "MyFragment:Content";
    String imagePath;
    /**
     * Stays 0 unless the resource factory sets it, and it is used only when imagePath is null.
     */
    int imageResId = 0;
    AQuery aq;
    String title;

    public static PagerFragment newInstance(String imgPath,String title) {
        PagerFragment fragment = new PagerFragment();
        fragment.imagePath = imgPath;
        fragment.title = title;
        return fragment;
    }

    public static PagerFragment newInstance(int imgResId,String title) {
        PagerFragment fragment = new PagerFragment();
        fragment.imageResId = imgResId;
        fragment.title = title;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if ((savedInstanceState != null)
                && savedInstanceState.containsKey(KEY_CONTENT)) {
            if (imagePath != null) {
                imagePath = savedInstanceState.getString(KEY_CONTENT);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The page is a bare ImageView built in code; FIT_XY stretches the picture to fill it
        // without keeping the aspect ratio.
        ImageView img = new ImageView(getActivity());
        img.setScaleType(ImageView.ScaleType.FIT_XY);

        if (imagePath != null) {
            aq = new AQuery(getActivity());

            if (imagePath.equals("thumb") || imagePath.equals("")
                    || imagePath == null) {
                aq.id(img).image(imagePath, true, true);
            } else {
                aq.id(img).image(imagePath, true, true);
            }
            // The URL rides on the view's tag so the click handler reads it back from the clicked
            // view.
            img.setTag(imagePath);
            img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ImageActivity.class);
                    intent.putExtra("title",title);
                    intent.putExtra("imgUrl", (String) v.getTag());
                    startActivity(intent);
                }
            });
        } else {

            // Reached whenever imagePath is null, which covers every page made by the resource
            // factory.
            try {
                img.setImageResource(imageResId);
            } catch (Exception e) {
            }

        }
        return img;
    }
}
