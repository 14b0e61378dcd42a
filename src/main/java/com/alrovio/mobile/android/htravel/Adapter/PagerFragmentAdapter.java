/*
 * Supplies PagerFragment pages to a ViewPager from one of two arrays: drawable IDs when built with
 * an int array, and image URLs otherwise, with defaults for both. The interResource flag records
 * which array is active, and getCount and getItem both check it, so the page count matches the
 * chosen source. Every page gets the title set through seTitle, which only reaches pages created
 * after the call.
 */
package com.alrovio.mobile.android.htravel.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alrovio.mobile.android.htravel.R;
import com.viewpagerindicator.IconPagerAdapter;

public class PagerFragmentAdapter extends FragmentPagerAdapter implements
		IconPagerAdapter {
	protected String[] CONTENT = new String[] {
			"http://static.tlcdn4.com/data/11/pictures/0213/08-21-2013/p182fdd24e1ldf1n9c1f5s176lo725.jpg",
			"http://static.tlcdn4.com/data/11/pictures/0213/08-21-2013/p182fde06dvvbf541afc3it1dks5.jpg",
			"http://static.tlcdn2.com/data/11/pictures/0213/08-21-2013/p182fdf61c1tqc1vlnhcr8m6156i5.jpg",
			"http://static.tlcdn2.com/data/11/pictures/0213/08-21-2013/p182fdga094nlc8d1pbg17i01uv85.jpg", };

	protected int[] iContent = new int[] { R.drawable.t_ht_step1,
			R.drawable.t_ht_step2, R.drawable.t_ht_step3,
			R.drawable.t_ht_step4, R.drawable.t_ht_step4_2,
			R.drawable.t_ht_step5, R.drawable.t_ht_step6,
			R.drawable.t_ht_step7,R.drawable.t_vote_step1,R.drawable.t_vote_step2,R.drawable.t_vote_step3,
			R.drawable.t_vote_step4,R.drawable.t_tc_step1,R.drawable.t_tc_step2

	};
	String title;
	/**
	 * True only after the int[] constructor; the default and String[] constructors keep URLs as
	 * the source even though iContent also holds defaults.
	 */
	boolean interResource = false;

	public PagerFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	public PagerFragmentAdapter(FragmentManager fm, int[] content) {
		super(fm);
		iContent = content;
		interResource = true;
	}

	public PagerFragmentAdapter(FragmentManager fm, String[] content) {
		super(fm);
		CONTENT = content;
	}

	@Override
	public int getIconResId(int index) {
		// Returning 0 for every index gives no page an icon in the indicator.
		return 0;
	}

	@Override
	public Fragment getItem(int position) {
		// The modulo wraps an out-of-range position back to the start, e.g. position 5 with four
		// URLs gives the URL at index 1. Since getCount equals the array length, positions
		// normally stay in range.
		return interResource ? PagerFragment.newInstance(
				iContent[position % iContent.length], title)
				: PagerFragment.newInstance(CONTENT[position % CONTENT.length],
						title);
	}

	@Override
	public int getCount() {
		return interResource ? iContent.length : CONTENT.length;
	}

	public void seTitle(String title) {
		this.title = title;
	}
}
