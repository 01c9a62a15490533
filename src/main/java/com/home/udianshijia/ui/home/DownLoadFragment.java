/*
 * Screen that lets the user pick episodes of one channel to queue for download, spending a stored
 * download allowance that watching a rewarded ad refills. The channel arrives as a parcelable
 * argument, and the streams of its first source fill an episode list or grid; a popup can switch
 * to another source. Tapping an episode that is not yet downloaded lowers the allowance and posts
 * a start event on EventBus carrying a DownLoadBean, and the downloader's start, progress and
 * success events come back through onMessageEvent. updateDownloadData is the shared refresh path:
 * it rebuilds each episode's checked flag from the downloader's in-progress and finished tables
 * and redraws the counters.
 */
package com.home.udianshijia.ui.home;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SDCardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.home.udianshijia.R;
import com.home.udianshijia.base.ProxyFragment;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.net.bean.ChannelEpisode;
import com.home.udianshijia.net.bean.ChannelStreamTitleBean;
import com.home.udianshijia.ui.bean.DownLoadBean;
import com.home.udianshijia.ui.enums.ChannelEnums;
import com.home.udianshijia.ui.home.adapter.DownLoadEpisodeAdapter;
import com.home.udianshijia.ui.popup.ChannelSourcePopup;
import com.home.udianshijia.utils.BytesUtil;
import com.home.udianshijia.utils.CommonConfig;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

import jaygoo.library.m3u8downloader.M3U8Library;
import jaygoo.library.m3u8downloader.db.M3U8dbManager;
import jaygoo.library.m3u8downloader.db.table.M3u8DoneInfo;
import jaygoo.library.m3u8downloader.db.table.M3u8DownloadingInfo;
import jaygoo.library.m3u8downloader.server.DownLoadTaskEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 影片下载界面
 */
public class DownLoadFragment extends ProxyFragment implements OnUserEarnedRewardListener {
    private static final String TAG = "DownLoadFragment";

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.layout_ad_play)
    LinearLayoutCompat layout_ad_play;
    @BindView(R.id.tv_episode_line)
    TextView tv_episode_line;
    @BindView(R.id.recyclerView_episode)
    RecyclerView recyclerView_episode;
    @BindView(R.id.layout_look)
    LinearLayoutCompat layout_look;
    @BindView(R.id.tv_disk)
    TextView tv_disk;
    @BindView(R.id.container_ad)
    FrameLayout container_ad;
    @BindView(R.id.tv_download_count)
    TextView tv_download_count;

    /**
     * Index into mSourceList of the source now shown; it starts at 0 to match the source loaded in
     * onBindView and is passed to the popup to mark the current choice.
     */
    private int mSourcePosition;
    private List<ChannelStreamTitleBean> mSourceList = new ArrayList<>();
    /**
     * Episodes of the selected source; their isChecked flags mark episodes already queued or
     * finished and are rebuilt by updateDownloadData.
     */
    private List<ChannelEpisode> mChannelEpisode = new ArrayList<>();
    private ChannelBean mChannelBean;
    private DownLoadEpisodeAdapter mDownLoadEpisodeAdapter;
    private List<M3u8DownloadingInfo> mDownloadingInfoItems = new ArrayList<>();
    private List<M3u8DoneInfo> mDoneInfoItems = new ArrayList<>();
    /**
     * Loaded rewarded ad ready to show, or null while loading, after a failed load, or once the ad
     * is dismissed or fails to show; the ad button checks it before calling showReward.
     */
    private RewardedInterstitialAd mRewardedInterstitialAd = null;

    @Override
    public Object setLayout() {
        return R.layout.fragment_download;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View view) {
        BarUtils.setStatusBarLightMode(mActivity, true);
        // Relies on the "channel" argument stored by newInstance; without it the calls on
        // mChannelBean below throw.
        mChannelBean = getArguments().getParcelable("channel");

        mSourceList = mChannelBean.getSources();
        // With no sources the episode list stays empty and the line label keeps its layout text.
        if (mSourceList != null && mSourceList.size() != 0) {
            tv_episode_line.setText(mSourceList.get(0).getTitle());
            mChannelEpisode = mSourceList.get(0).getStreams();
        }

        tv_count.setText(getString(R.string.play_download_count) + "： " + CommonConfig.getDownloadInsertAdResidueCount());
        iv_back.setOnClickListener(v -> pop());

        layout_ad_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero allowance is raised by one at once with no ad; a positive allowance shows
                // the rewarded ad if one is loaded, and onUserEarnedReward adds one later.
                if (CommonConfig.getDownloadInsertAdResidueCount() == 0) {
                    CommonConfig.addDownloadInsertAdResidueCount();
                    tv_count.setText(getString(R.string.play_download_count) + "： " + CommonConfig.getDownloadInsertAdResidueCount());
                } else if (mRewardedInterstitialAd == null) {
                    ToastUtils.showShort("广告加载失败，稍后尝试");
                } else {
                    showReward();
                }

            }
        });

        // Choosing another source swaps the episode list, stores it on the channel bean and
        // recomputes checked flags against the download tables.
        tv_episode_line.setOnClickListener(v -> {
            if (mSourceList != null) {
                ChannelSourcePopup selectSourcePopup = new ChannelSourcePopup(mActivity, mSourceList, mSourcePosition);
                selectSourcePopup.setSelectedVideoVipListener(position -> {
                    mSourcePosition = position;
                    mChannelEpisode = mSourceList.get(mSourcePosition).getStreams();
                    mChannelBean.setEpisode(mChannelEpisode);
                    tv_episode_line.setText(mSourceList.get(mSourcePosition).getTitle());
                    updateDownloadData();
                });
                new XPopup.Builder(getContext())
                        .animationDuration(300)
                        .enableDrag(false)
                        .statusBarBgColor(ContextCompat.getColor(mActivity, R.color.gray_4))
                        .asCustom(selectSourcePopup)
                        .show();
            }
        });

        // Movies and variety shows list episodes in a single vertical column; TV and every other
        // type use a five-column grid.
        int type = mChannelBean.getChannelType();
        //电影布局
        if (type == ChannelEnums.MOVIE.type()) {
            recyclerView_episode.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
            //电视剧布局
        } else if (type == ChannelEnums.TV.type()) {
            recyclerView_episode.setLayoutManager(new GridLayoutManager(mActivity, 5));
            //综艺布局
        } else if (type == ChannelEnums.VARIETY.type()) {
            recyclerView_episode.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        } else {
            recyclerView_episode.setLayoutManager(new GridLayoutManager(mActivity, 5));
        }
        mDownLoadEpisodeAdapter = new DownLoadEpisodeAdapter(mChannelEpisode, type);
        recyclerView_episode.setAdapter(mDownLoadEpisodeAdapter);
        // Taps on checked episodes (queued or downloaded) do nothing, so they spend no allowance.
        mDownLoadEpisodeAdapter.setOnItemClickListener((adapter, view12, position) -> {
            //只有未下载的剧集才会开始下载
            if (!mChannelEpisode.get(position).isChecked()) {
                if (CommonConfig.getDownloadInsertAdResidueCount() == 0) {
                    ToastUtils.showShort("下载次数不足，请观看广告增加次数");
                } else {
                    //下载次数减1
                    CommonConfig.resideDownloadInsertAdResidueCount();

                    // The bean carries the episode together with the channel id, title and image
                    // to the subscriber of the "start_url" event; the id is cast to int.
                    DownLoadBean downLoadBean = new DownLoadBean();
                    downLoadBean.setChannelEpisode(mChannelEpisode.get(position));
                    downLoadBean.setChannelId((int) mChannelBean.getId());
                    downLoadBean.setTitle(mChannelBean.getTitle());
                    downLoadBean.setImageUrl(mChannelBean.getImageUrl());
                    EventBus.getDefault().post(new DownLoadTaskEvent("start_url", downLoadBean));

                    // updateDownloadData clears this flag again and keeps it only if the
                    // downloader's tables already hold a task named after this episode.
                    mChannelEpisode.get(position).setChecked(true);
                    updateDownloadData();
                }
            }
        });

        layout_look.setOnClickListener(v -> {
            // Opens the download list screen with a null argument.
            start(DownLoadListFragment.newInstance(null));
        });

        //更新下载列表
        updateDownloadData();

        //加载banner广告
        AdView adView = new AdView(mActivity);
        adView.setAdSize(getAdSize(container_ad));
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        // Earlier banners are removed first, so binding the view again does not stack ads in the
        // container.
        container_ad.removeAllViews();
        container_ad.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Starts loading the rewarded ad at bind time so it can be ready when the ad button is
        // tapped.
        loadReward();
    }

    /**
     * 获取广告大小
     */
    private AdSize getAdSize(FrameLayout container_ad) {
        // Converts the container width from pixels to dp, the unit the adaptive banner size call
        // takes. Before layout the container width is 0, so the full screen width is used instead.
        // Example: 1080 px at density 2.75 gives 392.7, truncated to 392 dp.
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        float density = displayMetrics.density;

        float adWidthPixels = container_ad.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = displayMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mActivity, adWidth);
    }

    /**
     * Rebuilds the checked flags from scratch: all are cleared, then an episode is checked when
     * "channelTitle@episodeTitle" equals a task name in the in-progress or finished table. For
     * example, channel "Foo" with episode "01" matches task "Foo@01". Only the in-progress count
     * goes into tv_download_count.
     */
    private void updateDownloadData() {
        for (int i = 0; i < mChannelEpisode.size(); i++) {
            mChannelEpisode.get(i).setChecked(false);
        }
        mDownloadingInfoItems = M3U8dbManager.getInstance(M3U8Library.getContext()).downingDao().getAll();
        for (int i = 0; i < mDownloadingInfoItems.size(); i++) {
            for (int j = 0; j < mChannelEpisode.size(); j++) {
                if ((mChannelBean.getTitle() + "@" + mChannelEpisode.get(j).getTitle()).equals(mDownloadingInfoItems.get(i).getTaskName())) {
                    mChannelEpisode.get(j).setChecked(true);
                }
            }
        }

        mDoneInfoItems = M3U8dbManager.getInstance(M3U8Library.getContext()).doneDao().getAll();
        for (int i = 0; i < mDoneInfoItems.size(); i++) {
            for (int j = 0; j < mChannelEpisode.size(); j++) {
                if ((mChannelBean.getTitle() + "@" + mChannelEpisode.get(j).getTitle()).equals(mDoneInfoItems.get(i).getTaskName())) {
                    mChannelEpisode.get(j).setChecked(true);
                }
            }
        }
        int count = mDownloadingInfoItems.size();
        tv_download_count.setText(count + "");
        // Passes the same list object back to the adapter and forces a full redraw.
        mDownLoadEpisodeAdapter.setNewInstance(mChannelEpisode);
        mDownLoadEpisodeAdapter.notifyDataSetChanged();
        // Shows free external storage, converted by BytesUtil.
        tv_disk.setText("剩余" + BytesUtil.bytes2kb(SDCardUtils.getExternalAvailableSize()) + "空间可用，");
        // Writes tv_count with a literal label, not the string resource the other updates use.
        tv_count.setText("剩余下载次数： " + CommonConfig.getDownloadInsertAdResidueCount());
    }

    /**
     * Stores the channel under the "channel" key that onBindView reads.
     */
    public static DownLoadFragment newInstance(ChannelBean channelBean) {
        DownLoadFragment newFragment = new DownLoadFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("channel", channelBean);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    /**
     * Loads one rewarded interstitial asynchronously, keeping it on success and clearing the field
     * on failure; it runs at bind time and again after each dismissed ad.
     */
    private void loadReward() {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedInterstitialAd.load(this.mActivity, "YOUR_REWARDED_INTERSTITIAL_AD_UNIT_ID",
                adRequest, new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
                        LogUtils.eTag("XDD", TAG + "--showReward--onAdLoaded");
                        mRewardedInterstitialAd = rewardedInterstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        LogUtils.eTag("XDD", TAG + "--showReward--onAdFailedToLoad: " + adError.toString());
                        mRewardedInterstitialAd = null;

                    }
                });
    }

    /**
     * Shows the loaded ad with this fragment as the reward listener, then attaches the content
     * callback. A dismissal clears the field and loads the next ad. A failure to show only clears
     * the field, so the ad button reports a load failure until the view is bound again.
     */
    private void showReward() {
        if (mRewardedInterstitialAd != null) {
            mRewardedInterstitialAd.show(mActivity, this);
            mRewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    LogUtils.eTag("XDD", TAG + "--showReward--onAdClicked");
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    LogUtils.eTag("XDD", TAG + "--showReward--onAdDismissedFullScreenContent");
                    mRewardedInterstitialAd = null;
                    loadReward();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    LogUtils.eTag("XDD", TAG + "--showReward--onAdFailedToShowFullScreenContent: " + adError.toString());
                    mRewardedInterstitialAd = null;

                }

                @Override
                public void onAdImpression() {
                    LogUtils.eTag("XDD", TAG + "--showReward--onAdImpression");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    LogUtils.eTag("XDD", TAG + "--showReward--onAdShowedFullScreenContent");
                }
            });
        }
    }

    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        LogUtils.eTag("XDD", TAG + "--onUserEarnedReward");
        // Moves the increment and the label update onto the UI thread before touching tv_count.
        ViewUtils.runOnUiThread(() -> {
            CommonConfig.addDownloadInsertAdResidueCount();
            tv_count.setText(getString(R.string.play_download_count) + "： " + CommonConfig.getDownloadInsertAdResidueCount());
        });
    }

    /**
     * 刷新UI
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownLoadTaskEvent event) {
        switch (event.getType()) {
            case "download_success":
            case "download_listen":
            case "download_start":
                updateDownloadData();
                break;
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        BarUtils.setStatusBarColor(mActivity, Color.WHITE);
        BarUtils.setStatusBarLightMode(mActivity, true);
        // Refreshes whenever the screen comes back to the front, for example from the download
        // list, so flags and counters match the tables again.
        updateDownloadData();
        tv_count.setText(getString(R.string.play_download_count) + "： " + CommonConfig.getDownloadInsertAdResidueCount());
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        BarUtils.setStatusBarLightMode(mActivity, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so events reach this fragment only while it is
        // started.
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
        // Leaves the status bar black once the screen is destroyed, replacing the white set in
        // onSupportVisible.
        BarUtils.setStatusBarColor(mActivity, Color.BLACK);
    }
}
