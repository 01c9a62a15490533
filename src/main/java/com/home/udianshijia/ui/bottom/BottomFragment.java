/*
 * Supplies four bottom tabs to BaseBottomFragment, in the order home, short play, source and user,
 * starting on tab 0 with no transition animation. Each icon array follows the same order, so entry
 * i in every array belongs to the same tab. The short-play tab sits at index 1, so it is the one
 * drawn with the black bar and the second icons.
 */
package com.home.udianshijia.ui.bottom;

import androidx.core.content.ContextCompat;

import com.home.udianshijia.R;
import com.home.udianshijia.ui.home.HomeFragment;
import com.home.udianshijia.ui.home.comic.SourceFragment;
import com.home.udianshijia.ui.shortplay.ShortPlayFragment;
import com.home.udianshijia.ui.user.UserFragment;

import java.util.LinkedHashMap;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class BottomFragment extends BaseBottomFragment {

    @Override
    public LinkedHashMap<BottomTabBean, BottomItemFragment> setItems(BottomItemBuilder builder) {
        final LinkedHashMap<BottomTabBean, BottomItemFragment> items = new LinkedHashMap<>();
        items.put(new BottomTabBean(R.drawable.tab_home_select, getString(R.string.tab_home)), HomeFragment.newInstance());
        items.put(new BottomTabBean(R.drawable.tab_short_un_select, getString(R.string.tab_short)), ShortPlayFragment.newInstance());
        items.put(new BottomTabBean(R.drawable.tab_rank_un_select, getString(R.string.tab_source)), SourceFragment.newInstance());
        items.put(new BottomTabBean(R.drawable.tab_my_un_select, getString(R.string.tab_user)), UserFragment.newInstance());
        return items;
    }

    @Override
    public int setClickColor() {
        // This is the same color the base class sets by default, so the override leaves the
        // highlight color unchanged.
        return ContextCompat.getColor(mActivity, R.color.main_color);
    }

    @Override
    public int[] setSecondIcon() {
        return new int[]{R.drawable.tab_home_second, R.drawable.tab_short_second, R.drawable.tab_rank_second, R.drawable.tab_my_second};
    }

    @Override
    public int[] setClickIcon() {
        return new int[]{R.drawable.tab_home_select, R.drawable.tab_short_select, R.drawable.tab_rank_select, R.drawable.tab_my_select};
    }

    @Override
    public int[] setDefaultIcon() {
        return new int[]{R.drawable.tab_home_un_select, R.drawable.tab_short_un_select, R.drawable.tab_rank_un_select, R.drawable.tab_my_un_select};
    }


    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // 设置无动画
        return new DefaultNoAnimator();
    }

    public static BottomFragment newInstance() {
        return new BottomFragment();
    }

    @Override
    public int setIndexFragment() {
        // The base class starts mClickedIcon as the home select drawable, so a start index other
        // than 0 would show that icon on the start tab until the first tap.
        return 0;
    }
}
