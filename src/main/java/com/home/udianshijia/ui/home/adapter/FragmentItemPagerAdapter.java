/*
 * Adapts a SmartTabLayout FragmentPagerItems list to a FragmentPagerAdapter. Page count, titles
 * and fragments all come from that one list, indexed by pager position, and the behaviour constant
 * goes to the superclass unchanged.
 */
package com.home.udianshijia.ui.home.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

/**
 * A pager of FragmentPagerItems with a chosen behaviour (e.g. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
 * so only the page on screen is resumed).
 */
public class FragmentItemPagerAdapter extends FragmentPagerAdapter {

    private final FragmentPagerItems pages;

    public FragmentItemPagerAdapter(@NonNull FragmentManager fm, int behavior, FragmentPagerItems pages) {
        super(fm, behavior);
        this.pages = pages;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when the manager holds no fragment for this
        // position, so the page's fragment is instantiated here once and reused after that.
        return pages.get(position).instantiate(pages.getContext(), position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).getTitle();
    }
}
