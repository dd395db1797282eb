/*
 * FragmentPagerAdapter over parallel title and fragment lists; update swaps both and notifies,
 * which makes the pager re-check each fragment through getItemPosition.
 */
package com.ixriza.sdk.base.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixriza.sdk.base.ui.BaseFragment;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
	private List<String> titles;
	private List<BaseFragment> fragments;

	public TabPagerAdapter(FragmentManager fm, List<String> titles, List<BaseFragment> fragments) {
		super(fm);
		this.titles = titles;
		this.fragments = fragments;
	}

	public void update(List<String> titles, List<BaseFragment> fragments) {
		this.titles = titles;
		this.fragments = fragments;
		notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		for (int i = 0; i < fragments.size(); i++) {
			BaseFragment itemFragment = fragments.get(i);
			if(object == itemFragment) {
				return i;
			}
		}

		return POSITION_NONE;
	}

	@Override
	public long getItemId(int position) {
		// FragmentPagerAdapter builds fragment tags from this id, so an identity hash gives a new
		// fragment at an old position its own tag.
		return System.identityHashCode(fragments.get(position));
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments != null ? fragments.size() : 0;
	}


	@Override
	public CharSequence getPageTitle(int position) {
		return titles != null ? titles.get(position) : "";
	}
}
