/*
 * Home tab for comic sources. It holds a top bar of text tabs, each paired with a child fragment
 * loaded into the parent's container, plus buttons for favourites, history and search. onBindView
 * wires the buttons, adds the one comic tab and calls initTab, which inflates a tab view per title
 * and loads the fragments with the first one shown. Tapping a tab restyles the bar and swaps the
 * shown fragment, tracked in mCurrentFragment. While started, it listens on EventBus for comic
 * clicks and opens the detail page for the clicked item.
 */
package com.home.udianshijia.ui.home.comic;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.BarUtils;
import com.home.udianshijia.R;
import com.home.udianshijia.base.ProxyFragment;
import com.home.udianshijia.net.bean.TabCategory;
import com.home.udianshijia.ui.bottom.BottomItemFragment;
import com.home.udianshijia.ui.enums.SourceEnums;
import com.home.udianshijia.ui.event.HomeEvent;
import com.home.udianshijia.utils.DensityUtil;
import com.bramenia.eprendre.base.utils.ComicInfo;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SourceFragment extends BottomItemFragment implements View.OnClickListener{

    private List<TabCategory> mTabTitles = new ArrayList<>();
    private LinearLayout mTopBar;
    /**
     * mIndexFragment is the tab selected at load and mCurrentFragment the one now shown; both
     * index into mTabTitles and mFragments.
     */
    private int mIndexFragment = 0;
    private int mCurrentFragment = 0;
    private List<ProxyFragment> mFragments = new ArrayList<>();
    private LinearLayout layout_favour;
    private LinearLayout layout_history;
    private ImageView iv_search;

    public SourceFragment(){
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_comic_home;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View view) {

        mTopBar = view.findViewById(R.id.top_bar);
        layout_favour = view.findViewById(R.id.layout_favour);
        layout_history = view.findViewById(R.id.layout_history);
        iv_search = view.findViewById(R.id.iv_search);

        layout_favour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Favourites and history open only while the first tab is shown.
                if (mCurrentFragment == 0){
                    getParentFragments().getSupportDelegate().start(ComicFavourFragment.newInstance());
                }
            }
        });
        layout_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentFragment == 0){
                    getParentFragments().getSupportDelegate().start(ComicHistoryFragment.newInstance());
                }
            }
        });

        // Search opens for the comic type with the default search hint string.
        iv_search.setOnClickListener(v -> getParentFragments().getSupportDelegate().start(ComicSearchFragment.newInstance(SourceEnums.COMIC.type(), ContextCompat.getString(mActivity, R.string.search_content_hint))));

        // Only the comic tab is added, so initTab builds one tab view and one fragment.
        mTabTitles.add(new TabCategory(SourceEnums.COMIC.des(), SourceEnums.COMIC.type()));


        initTab();
    }

    @Override
    protected void initData() {

    }

    /**
     * 顶部 tab 指示器
     */
    private void initTab() {
        for (int i = 0; i < mTabTitles.size(); i++) {
            // Inflating with mTopBar as root attaches the view and returns the bar itself, so the
            // new tab is read back by index; this needs the bar to start with no other children.
            LayoutInflater.from(getContext()).inflate(R.layout.item_top_tab, mTopBar);
            TextView textView = (TextView) mTopBar.getChildAt(i);
            // The index is stored as the tag so onClick knows which tab was tapped.
            textView.setTag(i);
            textView.setOnClickListener(this);
            textView.setText(mTabTitles.get(i).getTitle());
            if (i == mIndexFragment) {
                // The dimension is read in pixels and turned back into sp, because
                // setTextSize(float) takes sp.
                textView.setTextSize(DensityUtil.px2sp(mActivity, mActivity.getResources().getDimensionPixelSize(R.dimen.sp_24)));//字体未选中17，选中24
                textView.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }


        mFragments.add(ComicFragment.newInstance());

        // The array is sized from mTabTitles, so mFragments must hold exactly one fragment per
        // tab, in the same order.
        ISupportFragment[] fragments = new ISupportFragment[mTabTitles.size()];

        fragments = mFragments.toArray(fragments);

        // Loads every tab fragment into the parent's container at once, showing the one at
        // mIndexFragment.
        getParentFragments().getSupportDelegate().loadMultipleRootFragment(R.id.top_bar_delegate_container, mIndexFragment,
                fragments
        );
    }

    /**
     * 重置所有tab为未选中样式
     */
    private void resetColorAndIcon() {
        int childCount = mTopBar.getChildCount();
        for (int k = 0; k < childCount; k++) {
            TextView textView = (TextView) mTopBar.getChildAt(k);
            textView.setTextSize(DensityUtil.px2sp(mActivity, mActivity.getResources().getDimensionPixelSize(R.dimen.sp_17)));
            textView.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * Resets every tab to the plain style, then enlarges and bolds the tab at position.
     */
    public void changColorAndIcon(int position) {
        resetColorAndIcon();
        TextView textView = (TextView) mTopBar.getChildAt(position);
        textView.setTextSize(DensityUtil.px2sp(mActivity, mActivity.getResources().getDimensionPixelSize(R.dimen.sp_24)));
        textView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        // Tapping the tab already shown does nothing; otherwise the new fragment is shown, the old
        // one is hidden and the index is updated.
        if (position != mCurrentFragment) {
            changColorAndIcon(position);
            getParentFragments().getSupportDelegate().showHideFragment(
                    mFragments.get(position),
                    mFragments.get(mCurrentFragment)
            );
            mCurrentFragment = position;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomeEvent event){
        // Only CLICK_COMIC is handled and its message must be a ComicInfo; the detail page gets
        // the banner image when the image URL is empty.
        switch (event.getType()) {
            case "CLICK_COMIC"://点击的图片
                ComicInfo currItem = (ComicInfo) event.getMessage();
                String currUrl = currItem.getImageUrl();
                String currImage = TextUtils.isEmpty(currUrl) ? currItem.getBannerImage() : currUrl;//兼容一下当图片路径为空的情况
                getParentFragments().getSupportDelegate().start(ComicDetailFragment.newInstance(currItem.getTitle(), currItem.getPlayUrl(), currImage));
                break;
        }
    }

    @Override
    public void onStart() {
        // Registration here is paired with unregister in onStop, so events are received only while
        // the fragment is started.
        super.onStart();
        //如果注册了事件，需要反注册，防止内存泄漏
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);//解除绑定聚合事件总线
    }
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        BarUtils.setStatusBarLightMode(mActivity,true);

    }

    public static SourceFragment newInstance(){
        return new SourceFragment();
    }
}
