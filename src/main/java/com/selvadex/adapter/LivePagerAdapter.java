/*
 * Pager adapter for fragments that also supplies one tab title per page, reusing MyAdapter for
 * page creation and count.
 */
package com.selvadex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

public class LivePagerAdapter extends MyAdapter {
    private List<String> titles;

    public LivePagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        // Passes null as the context, which MyAdapter's constructor does not keep.
        super(null, fm, fragments);
        this.titles = titles;
    }

    //TabLayout的标题
    @Override
    public CharSequence getPageTitle(int position) {
        // titles must have at least as many entries as the fragment list, or this throws
        // IndexOutOfBoundsException.
        return titles.get(position);
    }
}
