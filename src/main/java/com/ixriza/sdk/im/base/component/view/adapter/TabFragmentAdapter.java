/*
 * A FragmentPagerAdapter over parallel lists of titles and fragments, which updateData replaces
 * together. Position and id both key on fragment identity, so after updateData a fragment no
 * longer listed reports POSITION_NONE, and a new fragment at a reused index gets a new id.
 */
package com.ixriza.sdk.im.base.component.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixriza.sdk.component.VisibilityAwareFragment;

import java.util.List;

public class TabFragmentAdapter extends FragmentPagerAdapter {
    private List<VisibilityAwareFragment> fragments;
    private List<String> titles;

    public TabFragmentAdapter(FragmentManager fm, List<String> titles, List<VisibilityAwareFragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    public void updateData(List<String> titles, List<VisibilityAwareFragment> fragments) {
        this.titles = titles;
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        for (int index = 0; fragments != null && index < fragments.size(); index++) {
            if (object == fragments.get(index)) {
                return index;
            }
        }
        return POSITION_NONE;
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags fragments by this id, so identity-based ids stop an old
        // fragment from being reused for a new one at the same index.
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
        // A null title list gives an empty title.
        return titles != null ? titles.get(position) : "";
    }
}
