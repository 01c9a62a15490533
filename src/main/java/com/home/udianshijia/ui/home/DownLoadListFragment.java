/*
 * Hosts two download pages (finished and in-progress) in a ViewPager driven by a SmartTabLayout,
 * and coordinates an edit mode shared with those pages through DownLoadTaskEvent broadcasts on
 * EventBus. The text of tv_edit doubles as the edit-state flag: when it equals the "edit" string
 * the screen is not editing, otherwise it is. The "download_ui" argument decides which tab opens
 * first and whether leaving goes to BottomFragment instead of a plain pop. Events are received
 * only between onStart and onStop, and the header label follows the broadcasts it gets.
 */
package com.home.udianshijia.ui.home;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.home.udianshijia.R;
import com.home.udianshijia.base.ProxyFragment;
import com.home.udianshijia.ui.bottom.BottomFragment;
import com.home.udianshijia.ui.home.adapter.SearchTabFragmentAdapter;
import com.home.udianshijia.utils.DensityUtil;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;
import java.util.List;

import jaygoo.library.m3u8downloader.server.DownLoadTaskEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 下载
 */
public class DownLoadListFragment extends ProxyFragment {
    private static final String TAG = "DownLoadListFragment";
    @BindView(R.id.viewpagertab)
    SmartTabLayout mSmartTabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.tv_edit)
    TextView tv_edit;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    private List<String> mTabTitles = new ArrayList<>();
    private String fragment_flag;

    @Override
    public Object setLayout() {
        return R.layout.fragment_download_list;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        BarUtils.setStatusBarLightMode(mActivity,true);
        // Outside edit mode, back leaves the screen: when opened with the "download_ui" flag it
        // replaces itself with BottomFragment, otherwise it pops. Inside edit mode it only tells
        // the child pages to leave editing and restores the label.
        iv_back.setOnClickListener(v -> {
            if (tv_edit.getText().toString().equals(getString(R.string.edit))) {
                if ("download_ui".equals(fragment_flag)) {
                    startWithPop(BottomFragment.newInstance());
                } else {
                    pop();
                }
            } else {
                EventBus.getDefault().post(new DownLoadTaskEvent("download_exit_edit"));
                tv_edit.setText(R.string.edit);
            }
        });

        // Toggles the label and broadcasts the matching enter or exit event so the child pages can
        // switch their lists into or out of selection mode.
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_edit.getText().toString().equals(getString(R.string.edit))) {
                    tv_edit.setText(R.string.cancel);
                    EventBus.getDefault().post(new DownLoadTaskEvent("download_enter_edit"));
                } else {
                    tv_edit.setText(R.string.edit);
                    EventBus.getDefault().post(new DownLoadTaskEvent("download_exit_edit"));
                }
            }
        });

        initTab();
    }

    private void initTab() {
        mTabTitles.add(getString(R.string.download_finish));
        mTabTitles.add(getString(R.string.downloading));

        FragmentPagerItems pagerItems = new FragmentPagerItems(mActivity);
        // Only the class of the new instance is handed to the pager item, so the page actually
        // shown is not this instance.
        pagerItems.add(FragmentPagerItem.of(mTabTitles.get(0), DownLoadFinishFragment.newInstance().getClass()));
        pagerItems.add(FragmentPagerItem.of(mTabTitles.get(1), DownLoadingFragment.newInstance().getClass()));

        SearchTabFragmentAdapter mAdapter = new SearchTabFragmentAdapter(getChildFragmentManager(), pagerItems);
        mAdapter.notifyDataSetChanged();
        viewPager.setAdapter(mAdapter);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // newInstance stores the caller's value under the key "download_ui". A caller passing
            // "download_ui" opens on index 1 (downloading). Any other value, or no arguments,
            // opens on index 0 (finished).
            fragment_flag = bundle.getString("download_ui");
            if ("download_ui".equals(fragment_flag)) {
                viewPager.setCurrentItem(1);
            } else {
                viewPager.setCurrentItem(0);
            }
        } else {
            viewPager.setCurrentItem(0);
        }

        // The limit equals the tab count (2), so both child pages stay alive and can all receive
        // the edit events.
        viewPager.setOffscreenPageLimit(mTabTitles.size());
        mSmartTabLayout.setViewPager(viewPager);

        // Only two titles are added above, so the even-distribution flag is switched off here. Tab
        // widths are set by hand in alterTab instead.
        if (mTabTitles.size() == 4) {
            mSmartTabLayout.setDistributeEvenly(true);
        } else {
            mSmartTabLayout.setDistributeEvenly(false);
        }

        // setCurrentItem ran before any listener was attached, so the initially selected tab is
        // styled once here.
        alterTab(viewPager.getCurrentItem());

        mSmartTabLayout.setOnTabClickListener(this::alterTab);

        mSmartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                alterTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void alterTab(int position) {
        // Any tab switch ends edit mode. While registered, this fragment receives its own
        // broadcast, and onMessageEvent resets the label.
        EventBus.getDefault().post(new DownLoadTaskEvent("download_exit_edit"));

        // Width is split as if there were two extra tabs. Example: with 2 titles tab_count is 4;
        // on a 1080px screen where dp_16 is 48px each tab gets (1080 - 4*48) / 4 = 222px.
        int tab_count = mTabTitles.size() + 2;
        int tabWidth = (ScreenUtils.getScreenWidth() - tab_count * mActivity.getResources().getDimensionPixelSize(R.dimen.dp_16)) / tab_count;
        //默认
        alterTopColor(ContextCompat.getColor(mActivity, R.color.title_1));

        // All tabs were first reset to title_1. This loop resizes each tab and restyles only the
        // selected one. With two titles the size check below always passes, so every tab gets the
        // computed width.
        for (int index = 0; index < mTabTitles.size(); index++) {
            View view_tab = mSmartTabLayout.getTabAt(index);
            if (view_tab != null) {
                TextView mTabTv = view_tab.findViewById(R.id.tv_title);
                if (mTabTitles.size() <= 5) {
                    //动态设置每个tab宽度
                    ViewGroup.LayoutParams params = view_tab.getLayoutParams();
                    params.width = tabWidth;
                    view_tab.setLayoutParams(params);
                }

                //设置当前页的tab文字样式
                if (position == index) {
                    // TextView.setTextSize(float) takes sp, so the pixel dimension is converted
                    // back to sp first. The selected tab gets 18, bold and main_color; the others
                    // get 15 and keep the title_1 color.
                    mTabTv.setTextSize(DensityUtil.px2sp(mActivity,
                            mActivity.getResources().getDimensionPixelSize(R.dimen.sp_18)));
                    mTabTv.setTypeface(Typeface.DEFAULT_BOLD);
                    mTabTv.setTextColor(ContextCompat.getColor(mActivity, R.color.main_color));
                } else {
                    mTabTv.setTextSize(DensityUtil.px2sp(mActivity,
                            mActivity.getResources().getDimensionPixelSize(R.dimen.sp_15)));
                    mTabTv.setTypeface(Typeface.DEFAULT);
                }
            }
        }
    }

    /**
     * Applies one text color to every tab that currently has a view.
     */
    private void alterTopColor(int color) {
        for (int i = 0; i < mTabTitles.size(); i++) {
            View view_tab = mSmartTabLayout.getTabAt(i);
            if (view_tab != null) {
                TextView mTabTv = view_tab.findViewById(R.id.tv_title);
                mTabTv.setTextColor(color);
            }
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Re-applies the light status bar each time this screen becomes visible again, for example
        // after returning from another screen.
        BarUtils.setStatusBarLightMode(mActivity,true);
    }

    /**
     * Runs on the main thread. The label is set to "cancel" or "edit", and the edit button is
     * shown or hidden. INVISIBLE keeps its layout space. Unknown event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownLoadTaskEvent event) {
        switch (event.getType()) {
            case "download_set_cancel":
                tv_edit.setText(R.string.cancel);
                break;
            case "download_set_edit":
            case "download_exit_edit":
                tv_edit.setText(R.string.edit);
                break;
            case "download_show_edit":
                tv_edit.setVisibility(View.VISIBLE);
                break;
            case "download_hide_edit":
                tv_edit.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // In edit mode back is consumed and only exits editing; the label is reset by this
        // fragment's own subscriber. Otherwise it goes to BottomFragment when opened with the
        // "download_ui" flag, and returns false to let the default back handling run.
        if (tv_edit.getText().toString().equals(getString(R.string.edit))) {
            if ("download_ui".equals(fragment_flag)) {
                startWithPop(BottomFragment.newInstance());
                return true;
            }
            return false;
        } else {
            EventBus.getDefault().post(new DownLoadTaskEvent("download_exit_edit"));
            return true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits event delivery to the started state.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The caller's value is stored under the "download_ui" key; initTab and the back handlers
     * compare it with that same string.
     */
    public static DownLoadListFragment newInstance(String from) {
        DownLoadListFragment fragment = new DownLoadListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("download_ui", from);
        fragment.setArguments(bundle);
        return fragment;
    }
}
