/*
 * Hands SmartTabLayout page items to a fragment-state pager.
 */
package com.home.udianshijia.ui.home.adapter;

import androidx.fragment.app.FragmentManager;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;

public class SearchTabFragmentAdapter extends FragmentStatePagerItemAdapter {

    public SearchTabFragmentAdapter(FragmentManager fm, FragmentPagerItems pages) {
        super(fm, pages);
    }

    @Override
    public int getItemPosition(Object object) {
        // Answering POSITION_NONE for every page makes the pager drop all current pages after
        // notifyDataSetChanged and rebuild them from the page items.
        return POSITION_NONE;
    }
}
