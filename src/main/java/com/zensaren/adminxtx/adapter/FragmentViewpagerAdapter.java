/*
 * Pager adapter that serves a fixed array of fragments, with one page per tab title.
 */
package com.zensaren.adminxtx.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zensaren.adminxtx.ui.MVPBaseFragment;

public class FragmentViewpagerAdapter extends FragmentStatePagerAdapter {

	String[] mTabTitles;
	MVPBaseFragment[] mFragments;
	
	public FragmentViewpagerAdapter(FragmentManager fm, String[] tabTitles, MVPBaseFragment[] fragments) {
		super(fm);
		mTabTitles = tabTitles;
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments[position];
	}

	@Override
	public int getCount() {
		// Page count follows the titles, so the fragment array must be at least as long, or
		// getItem throws ArrayIndexOutOfBoundsException.
		return mTabTitles.length;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return mTabTitles[position];
	}

}
