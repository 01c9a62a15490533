/*
 * Builds a bottom tab bar and switches the visible tab fragment. onCreate asks the subclass for an
 * ordered map of tabs and splits it into parallel lists of beans and fragments. onBindView
 * inflates one bar item per tab, tags it with its index, highlights the start tab and loads every
 * fragment into the container. Taps and a go_home BottomEvent both restyle the bar through
 * changColorAndIcon, swap fragments with showHideFragment, then update mCurrentFragment and the
 * BottomTabManager index. Events are received only between onStart and onStop.
 */
package com.home.udianshijia.ui.bottom;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.home.udianshijia.R;
import com.home.udianshijia.base.ProxyFragment;
import com.home.udianshijia.ui.event.BottomEvent;
import com.home.udianshijia.utils.BottomTabManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import me.yokeyword.fragmentation.ISupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseBottomFragment extends ProxyFragment implements View.OnClickListener {

    private View view_line;
    private LinearLayoutCompat mBottomBar;
    /**
     * Filled once in onCreate from ITEMS, so entry i of this list, of BOTTOM_FRAGMENTS and bar
     * child i all describe the same tab.
     */
    private final ArrayList<BottomTabBean> BOTTOM_TAB_BEANS = new ArrayList<>();
    private final ArrayList<BottomItemFragment> BOTTOM_FRAGMENTS = new ArrayList<>();
    /**
     * LinkedHashMap keeps the order in which setItems inserted entries, and that becomes the
     * left-to-right order of the bar.
     */
    private final LinkedHashMap<BottomTabBean, BottomItemFragment> ITEMS = new LinkedHashMap<>();
    /**
     * Index of the tab whose fragment is visible; onClick and go_home read it to pick the fragment
     * to hide before replacing it.
     */
    private int mCurrentFragment = 0;
    /**
     * Starts as the home select drawable and is replaced by setClickIcon()[index] on each restyle
     * when that array is non-empty; with an empty array the last value stays.
     */
    private int mClickedIcon;
    private int mDefaultIcon;
    private int mClickedColor;
    private int mIndexFragment = 0;

    /**
     * The start index is used for bar children and BOTTOM_FRAGMENTS, so it must be lower than the
     * tab count.
     */
    public abstract int setIndexFragment();

    /**
     * These arrays are read by tab position and need one entry per tab; an empty array makes the
     * matching reset step return without changing anything.
     */
    public abstract int[] setSecondIcon();

    public abstract int[] setClickIcon();

    public abstract int[] setDefaultIcon();

    public abstract int setClickColor();

    //向 ITEMS 中传入 tab 对应的 fragment
    public abstract LinkedHashMap<BottomTabBean, BottomItemFragment> setItems(BottomItemBuilder builder);

    @Override
    public Object setLayout() {
        return R.layout.fragment_base_bottom;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mClickedColor = ContextCompat.getColor(mActivity, R.color.main_color);
        mClickedIcon = R.drawable.tab_home_select;
        mIndexFragment = setIndexFragment();
        // The start tab is the one shown: taps and go_home hide it, and back reads it from the
        // shared tab state.
        mCurrentFragment = mIndexFragment;
        BottomTabManager.getInstance().setTabIndex(mIndexFragment);
        if (setClickColor() != 0) {
            mClickedColor = setClickColor();
        }
        // Entries are copied into ITEMS, so later changes to the returned map have no effect.
        final LinkedHashMap<BottomTabBean, BottomItemFragment> items = setItems(BottomItemBuilder.builder());
        ITEMS.putAll(items);
        for (Map.Entry<BottomTabBean, BottomItemFragment> item : ITEMS.entrySet()) {
            final BottomTabBean key = item.getKey();
            final BottomItemFragment value = item.getValue();
            BOTTOM_TAB_BEANS.add(key);
            BOTTOM_FRAGMENTS.add(value);
        }

    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        mBottomBar = rootView.findViewById(R.id.bottom_bar);
        view_line = rootView.findViewById(R.id.view_line);
        final int size = ITEMS.size();
        for (int i = 0; i < size; i++) {
            // Passing mBottomBar as the root attaches the new item to it; getChildAt(i) then finds
            // that item only if the bar held no other children before.
            LayoutInflater.from(getContext()).inflate(R.layout.item_bottom_tab, mBottomBar);
            final RelativeLayout item = (RelativeLayout) mBottomBar.getChildAt(i);
            item.setTag(i);
            item.setOnClickListener(this);
            // The item layout must hold the icon at child 0 and the title at child 1, or these
            // casts throw ClassCastException.
            final AppCompatImageView itemIcon = (AppCompatImageView) item.getChildAt(0);
            final AppCompatTextView itemTitle = (AppCompatTextView) item.getChildAt(1);
            final BottomTabBean bean = BOTTOM_TAB_BEANS.get(i);
            itemIcon.setImageResource(bean.getIcon());
            itemTitle.setText(bean.getTitle());
            if (i == mIndexFragment) {
                itemIcon.setImageResource(mClickedIcon);
                itemTitle.setTextColor(mClickedColor);
            }
        }
        //初始化fragment，默认显示mIndexFragment
        ISupportFragment[] supportFragmentArray = new ISupportFragment[size];
        // Fragmentation adds every tab fragment to the container and shows only the one at
        // mIndexFragment; the others stay hidden until showHideFragment swaps them.
        getSupportDelegate().loadMultipleRootFragment(R.id.bottom_bar_delegate_container, mIndexFragment, BOTTOM_FRAGMENTS.toArray(supportFragmentArray));
    }

    /**
     * Returns every item to the light look, using its setDefaultIcon entry and the title_1 color.
     */
    private void resetColorAndIcon() {
        final int bottomItemCount = mBottomBar.getChildCount();
        if (setDefaultIcon().length == 0) {
            return;
        }
        for (int i = 0; i < bottomItemCount; i++) {
            int defaultIcon = setDefaultIcon()[i];
            final RelativeLayout item = (RelativeLayout) mBottomBar.getChildAt(i);
            final AppCompatImageView itemIcon = (AppCompatImageView) item.getChildAt(0);
            itemIcon.setImageResource(defaultIcon);
            final AppCompatTextView itemTitle = (AppCompatTextView) item.getChildAt(1);
            itemTitle.setTextColor(getResources().getColor(R.color.title_1));
        }
    }

    /**
     * Example: index 1 first resets every item to its default icon, then to its second icon with
     * title_2 text, turns the bar black and the line line_2, and gives item 1 setClickIcon()[1] in
     * the clicked color. Index 3 keeps the default icons, a white bar and line_10, and highlights
     * item 3. The index must name an existing bar child.
     */
    public void changColorAndIcon(int currentColorAndIcon) {
        resetColorAndIcon();
        if (setClickIcon().length != 0) {
            mClickedIcon = setClickIcon()[currentColorAndIcon];
        }
        if (currentColorAndIcon == 1) {
            resetSecondColorAndIcon();
            mBottomBar.setBackgroundColor(Color.BLACK);
            view_line.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.line_2));
            final RelativeLayout item = (RelativeLayout) mBottomBar.getChildAt(currentColorAndIcon);
            final AppCompatImageView itemIcon = (AppCompatImageView) item.getChildAt(0);
            itemIcon.setImageResource(mClickedIcon);
            final AppCompatTextView itemTitle = (AppCompatTextView) item.getChildAt(1);
            itemTitle.setTextColor(mClickedColor);
        } else {
            mBottomBar.setBackgroundColor(Color.WHITE);
            view_line.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.line_10));
            final RelativeLayout item = (RelativeLayout) mBottomBar.getChildAt(currentColorAndIcon);
            final AppCompatImageView itemIcon = (AppCompatImageView) item.getChildAt(0);
            itemIcon.setImageResource(mClickedIcon);
            final AppCompatTextView itemTitle = (AppCompatTextView) item.getChildAt(1);
            itemTitle.setTextColor(mClickedColor);

        }

    }

    private void resetSecondColorAndIcon() {
        final int bottomItemCount = mBottomBar.getChildCount();
        if (setSecondIcon().length == 0) {
            return;
        }
        for (int i = 0; i < bottomItemCount; i++) {
            mDefaultIcon = setSecondIcon()[i];
            final RelativeLayout item = (RelativeLayout) mBottomBar.getChildAt(i);
            final AppCompatImageView itemIcon = (AppCompatImageView) item.getChildAt(0);
            itemIcon.setImageResource(mDefaultIcon);
            final AppCompatTextView itemTitle = (AppCompatTextView) item.getChildAt(1);
            itemTitle.setTextColor(getResources().getColor(R.color.title_2));
        }
    }


    /**
     * Changes only the stored index, with no restyle, no show/hide and no BottomTabManager update,
     * so the next tap hides the fragment at this index.
     */
    public void setCurrentFragment(int changFragmentIndex) {
        mCurrentFragment = changFragmentIndex;
    }

    @Override
    public void onClick(View v) {
        final int index = (int) v.getTag();
        if (index != mCurrentFragment) {
            changColorAndIcon(index);
            // Runs before mCurrentFragment is updated because the old index picks the fragment to
            // hide.
            getSupportDelegate().showHideFragment(BOTTOM_FRAGMENTS.get(index), BOTTOM_FRAGMENTS.get(mCurrentFragment));
            mCurrentFragment = index;

            // Keeps the shared tab state in step; BottomItemFragment's back handling reads it
            // through isHome().
            BottomTabManager.getInstance().setTabIndex(index);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BottomEvent event) {
        String type = event.getType();
        switch (type) {
            // Same steps as a tap on tab 0, but there is no check for already being on it, so the
            // restyle and showHideFragment also run when tab 0 is visible.
            case "go_home":
                changColorAndIcon(0);
                getSupportDelegate().showHideFragment(BOTTOM_FRAGMENTS.get(0), BOTTOM_FRAGMENTS.get(mCurrentFragment));
                mCurrentFragment = 0;

                BottomTabManager.getInstance().setTabIndex(0);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts only until onStop, so a go_home posted while this fragment is stopped
        // is not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
