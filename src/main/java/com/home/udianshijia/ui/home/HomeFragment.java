/*
 * Builds the home screen: it fetches tab categories, turns them into a ViewPager of TvFragment
 * pages shown in a SmartTabLayout, and styles whichever tab is selected. In the same pass,
 * initData asks the server for the newest app version and shows an update popup if the server's
 * version is newer than this build. HomeEvent messages from the EventBus recolor the top bar, fill
 * in the search text and swap the bar background. An interstitial ad is loaded when the view is
 * bound and shown on a later visibility, but only once a shared play counter is used up.
 * mTabTitles is shared by the tab-building and tab-styling code, and mInterstitialAd by the ad
 * loading and showing code.
 */
package com.home.udianshijia.ui.home;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.reflect.TypeToken;
import com.home.udianshijia.BuildConfig;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.AppVersion;
import com.home.udianshijia.net.bean.DataResult;
import com.home.udianshijia.net.bean.TabCategory;
import com.home.udianshijia.net.repository.RemoteRepository;
import com.home.udianshijia.ui.bottom.BottomItemFragment;
import com.home.udianshijia.ui.event.HomeEvent;
import com.home.udianshijia.ui.home.adapter.FragmentItemPagerAdapter;
import com.home.udianshijia.ui.popup.VersionUpdatePopup;
import com.home.udianshijia.ui.user.HistoryChannelFragment;
import com.home.udianshijia.utils.BackgroundUtils;
import com.home.udianshijia.utils.CommonConfig;
import com.home.udianshijia.utils.DensityUtil;
import com.lxj.xpopup.XPopup;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BottomItemFragment {

    @BindView(R.id.viewpagertab)
    SmartTabLayout mSmartTabLayout;
    @BindView(R.id.layout_bar)
    LinearLayoutCompat layout_bar;
    @BindView(R.id.iv_app)
    ImageView iv_app;
    @BindView(R.id.tv_search)
    TextView tv_search;
    @BindView(R.id.bg_bar)
    View bg_bar;
    @BindView(R.id.iv_channel_history)
    ImageView iv_channel_history;
    @BindView(R.id.iv_channel_download)
    ImageView iv_channel_download;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    /**
     * Replaced only by a non-empty category list from initData; alterTab and alterTopColor index
     * tabs by this list, so it must match the tabs built in initTab.
     */
    private List<TabCategory> mTabTitles = new ArrayList<>();
    private boolean mIsHaveTop = true;
    /**
     * Set only in onPageSelected; it starts at 0 to match setCurrentItem(0) and is handed to
     * SearchFragment.
     */
    private int mCurrentPosition = 0;
    /**
     * Null until a load succeeds, and null again after the ad is dismissed or fails to show;
     * onSupportVisible and showReward both check it.
     */
    private InterstitialAd mInterstitialAd;
    private AdRequest adRequest;

    @Override
    public Object setLayout() {
        return R.layout.fragment_home;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        setLoadSir(viewPager);
        // The search page gets the current tab position and whatever text the box holds, which a
        // "search" event may have set.
        tv_search.setOnClickListener(v -> {
            getParentFragments().getSupportDelegate().start(SearchFragment.newInstance(mCurrentPosition, tv_search.getText().toString()));
        });
        iv_channel_history.setOnClickListener(v -> {
            getParentFragments().getSupportDelegate().start(HistoryChannelFragment.newInstance());
        });
        iv_channel_download.setOnClickListener(v -> {
            getParentFragments().getSupportDelegate().start(DownLoadListFragment.newInstance(null));
        });

        // Loading starts here so that an ad can be ready by the time onSupportVisible checks the
        // play counter.
        loadReward();
    }

    @Override
    protected void initData() {
        showLoading();
        RemoteRepository.getInstance().getTabCategoryV2(bindToLifecycle(), new DataResult<>((result, state) -> {
            if (state.isSuccess()) {
                // The payload is round-tripped through JSON because getData() is not typed as a
                // TabCategory list. A null or empty parse result counts as empty.
                List<TabCategory> categoryList = GsonUtils.fromJson(GsonUtils.toJson(result.getData()), new TypeToken<List<TabCategory>>() {
                }.getType());
                if (categoryList != null && !categoryList.isEmpty()) {
                    showContent();
                    mTabTitles = categoryList;
                    initTab();
                } else {
                    showEmpty();
                }
            } else {
                showNetError();
            }
        }));

        // Runs alongside the tab request; if this request fails, nothing is shown.
        RemoteRepository.getInstance().getNewAppVersion(bindToLifecycle(), BuildConfig.APPLICATION_ID, new DataResult<>((result, state) -> {
            if (state.isSuccess()) {
                AppVersion version = GsonUtils.fromJson(GsonUtils.toJson(result.getData()), AppVersion.class);
                // The update popup appears only when the server reports a version code above
                // this build's.
                if (version != null && version.getVersionCode() > BuildConfig.VERSION_CODE) {
                    VersionUpdatePopup popup = new VersionUpdatePopup(mActivity, version);
                    // Dragging and outside touches are disabled, so the popup can only be closed
                    // through its own controls.
                    new XPopup.Builder(getContext())
                            .animationDuration(300)
                            .enableDrag(false)
                            .dismissOnTouchOutside(false)
                            .hasStatusBar(true)
                            .hasNavigationBar(true)
                            .statusBarBgColor(ContextCompat.getColor(mActivity, R.color.gray_4))
                            .asCustom(popup)
                            .show();
                }
            }
        }));
    }

    private void initTab() {
        // Tab building touches views, so it is posted to the UI thread whatever thread the
        // response arrived on.
        ViewUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The response can arrive after the fragment's view is gone. In that case no tabs
                // are built; a hidden fragment still builds them.
                if (getView() == null) return;
                // Clears pages from an earlier build, for example after onRetryBtnClick reruns
                // initData.
                viewPager.removeAllViews();
                FragmentPagerItems.Creator pages = FragmentPagerItems.with(mActivity);
                for (TabCategory title : mTabTitles) {
                    Bundle args = new Bundle();
                    args.putInt("channelType", title.getParam());
                    // Only the class of the new TvFragment is kept; the pager item creates its own
                    // fragment from that class with args, so the page receives the "channelType"
                    // value from args.
                    pages.add(FragmentPagerItem.of(title.getTitle(), TvFragment.newInstance(title.getParam()).getClass(), args));
                }
                // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed and
                // the others stay started.
                FragmentItemPagerAdapter adapter = new FragmentItemPagerAdapter(getParentFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, pages.create());
                viewPager.setAdapter(adapter);
                viewPager.setCurrentItem(0);
                // Setting the limit to the tab count keeps every page alive once it has been
                // created, so switching tabs does not rebuild them.
                viewPager.setOffscreenPageLimit(mTabTitles.size());
                mSmartTabLayout.setViewPager(viewPager);
                // Exactly four tabs are spread evenly across the strip; any other count does not
                // distribute evenly.
                if (mTabTitles.size() == 4) {
                    mSmartTabLayout.setDistributeEvenly(true);
                } else {
                    mSmartTabLayout.setDistributeEvenly(false);
                }

                // Tab views exist only after setViewPager, so the first styling pass has to come
                // after it.
                alterTab(viewPager.getCurrentItem());

                // A tab click restyles at once; the page-change listener below also restyles and
                // records the position when the page actually changes.
                mSmartTabLayout.setOnTabClickListener(position -> {
                    alterTab(position);
                });
                mSmartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        mCurrentPosition = position;
                        alterTab(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
            }
        });
    }

    /**
     * Sets every tab's width and styles the selected title large and bold, the rest normal.
     * Callers reach it only after initTab, so mTabTitles is non-empty and the division below never
     * divides by zero.
     */
    private void alterTab(int currentPosition) {
        // Each tab's share of the screen width after one 16dp allowance per tab. For example, a
        // 1080px screen with 4 tabs and 48px per allowance gives (1080 - 192) / 4 = 222px.
        int tabTitleWidth = (ScreenUtils.getScreenWidth() - (mTabTitles.size() * getContext().getResources().getDimensionPixelSize(R.dimen.dp_16))) / mTabTitles.size();
        TextView titleView;
        for (int i = 0; i < mTabTitles.size(); i++) {
            View tab = mSmartTabLayout.getTabAt(i);
            titleView = tab.findViewById(R.id.tv_title);
            // With more than five tabs, the widths the tab layout assigned are left unchanged.
            if (mTabTitles.size() <= 5) {
                ViewGroup.LayoutParams layoutParams = tab.getLayoutParams();
                layoutParams.width = tabTitleWidth;
                tab.setLayoutParams(layoutParams);
            }

            if (currentPosition == i) {
                // setTextSize(float) takes sp, so the pixel dimension is converted back to sp with
                // px2sp.
                titleView.setTextSize(DensityUtil.px2sp(mActivity, (mActivity.getResources().getDimensionPixelSize(R.dimen.sp_20))));
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                titleView.setTextSize(DensityUtil.px2sp(mActivity, mActivity.getResources().getDimensionPixelSize(R.dimen.sp_15)));
                titleView.setTypeface(Typeface.DEFAULT);
            }
        }
    }

    /**
     * Applies one text color to every tab title; the "scrollbar" event uses it to match the bar
     * background.
     */
    private void alterTopColor(int color) {
        TextView titleView;
        for (int i = 0; i < mTabTitles.size(); i++) {
            View tab = mSmartTabLayout.getTabAt(i);
            titleView = tab.findViewById(R.id.tv_title);
            titleView.setTextColor(color);
        }
    }

    /**
     * Receives events only between onStart and onStop, and always on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomeEvent event) {
        switch (event.getType()) {
            // true gives a transparent bar with white title text and gray icons and turns light
            // status-bar mode off; false gives a white bar with dark items and turns light mode
            // on. Nothing changes while the fragment is not visible.
            case "scrollbar":
                boolean isScroll = (boolean) event.getMessage();
                if (!isSupportVisible()) return;
                if (isScroll) {
                    layout_bar.setBackgroundColor(Color.TRANSPARENT);
                    BarUtils.setStatusBarLightMode(mActivity, false);
                    alterTopColor(getResources().getColor(R.color.white));
                    tv_search.setBackgroundResource(R.drawable.shape_home_search_white);
                    iv_app.setImageResource(R.drawable.logo_white);
                    iv_channel_download.setImageResource(R.drawable.ic_download_gray);
                    iv_channel_history.setImageResource(R.drawable.ic_channel_history_gray);
                } else {
                    layout_bar.setBackgroundColor(Color.WHITE);
                    BarUtils.setStatusBarLightMode(mActivity, true);
                    alterTopColor(getResources().getColor(R.color.title_1));
                    tv_search.setBackgroundResource(R.drawable.shape_home_search_gray);
                    iv_app.setImageResource(R.drawable.logo_blue);
                    iv_channel_history.setImageResource(R.drawable.ic_channel_history_back);
                    iv_channel_download.setImageResource(R.drawable.ic_download_black);
                }
                break;
            case "search":
                String query = (String) event.getMessage();
                int position = (int) event.getExtra();
                // An empty query leaves the current search text unchanged.
                if (!TextUtils.isEmpty(query)) {
                    tv_search.setText(query);
                }
                break;
            // The background is swapped only while the fragment is visible, so hidden instances
            // keep their old bar.
            case "banner":
                if (isSupportVisible()) {
                    bg_bar.setBackgroundResource(BackgroundUtils.getBackgroundBar());
                }
                break;
        }
    }

    @Override
    protected void onRetryBtnClick() {
        super.onRetryBtnClick();
        LogUtils.eTag("XDD", "onRetryBtnClick");
        // Reruns both the tab request and the version check.
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering on start and unregistering on stop stops events from reaching the fragment
        // while it is stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        BarUtils.setStatusBarLightMode(mActivity, false);
        int count = CommonConfig.getPlayInsertAdResidueCount();
        LogUtils.eTag("XDD", "base-count:  " + count);
        if (count <= 0 && mInterstitialAd != null) {
            ToastUtils.showShort(R.string.download_reward_hint);
            //延迟执行
            ViewUtils.runOnUiThreadDelayed(this::showReward, 3 * 1000);
        }
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }


    /**
     * Loads one interstitial asynchronously into mInterstitialAd. A failed load leaves the field
     * null and is not retried here, so the next attempt comes only from
     * onAdShowedFullScreenContent.
     */
    private void loadReward() {
        adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(mActivity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        LogUtils.eTag("XDD", "showReward--onAdLoaded");
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        LogUtils.eTag("XDD", "showReward--onAdFailedToLoad: " + loadAdError.toString());
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Shows the loaded ad, then attaches the callback that clears the field and credits the
     * counters.
     */
    private void showReward() {
        // A second delayed call can come after the ad was dismissed or failed and so cleared.
        if (mInterstitialAd == null) return;
        mInterstitialAd.show(mActivity);
        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                // Called when a click is recorded for an ad.
                LogUtils.eTag("XDD", "Ad was clicked.");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                // Set the ad reference to null so you don't show the ad a second time.
                LogUtils.eTag("XDD", "Ad dismissed fullscreen content.");
                mInterstitialAd = null;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                // Called when ad fails to show.
                LogUtils.eTag("XDD", "Ad failed to show fullscreen content.");
                mInterstitialAd = null;
            }

            @Override
            public void onAdImpression() {
                // Called when an impression is recorded for an ad.
                LogUtils.eTag("XDD", "Ad recorded an impression.");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                LogUtils.eTag("XDD", "Ad showed fullscreen content.");
                // The play counter is reset and the download counter is credited once the ad is on
                // screen, not when it is dismissed.
                CommonConfig.resetPlayInsertAdResidueCount();
                CommonConfig.addDownloadInsertAdResidueCount();
                ToastUtils.showShort(R.string.download_count_reward);
                // Starts loading the next ad so that a later visibility can show one again.
                loadReward();
            }
        });
    }
}
