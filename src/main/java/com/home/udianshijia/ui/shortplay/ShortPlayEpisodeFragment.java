/*
 * Shows one channel's episodes in a vertical full-screen pager and plays only the episode on the
 * selected page, with an adaptive banner ad that takes turns with the bottom bar. newInstance
 * fills the episode list from the first source's streams and puts the channel and start position
 * into the arguments. onBindView reads them, builds the adapter, and then either posts playback or
 * calls loadChannel when no episodes came in. Page selection, the adapter's auto-next callback and
 * the episode picker all lead to startPlay, which binds the URL to the matching holder's player
 * and wires its clicks. mCurPos is the playing index that each of these paths reads and writes.
 */
package com.home.udianshijia.ui.shortplay;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.home.udianshijia.R;
import com.home.udianshijia.base.ProxyFragment;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.net.bean.ChannelEpisode;
import com.home.udianshijia.net.bean.ChannelStreamTitleBean;
import com.home.udianshijia.net.bean.DataResult;
import com.home.udianshijia.net.repository.RemoteRepository;
import com.home.udianshijia.ui.popup.ChannelEpisodePopup;
import com.home.udianshijia.ui.shortplay.adapter.TiktokEpisodeAdapter;
import com.lxj.xpopup.XPopup;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.util.ArrayList;
import java.util.List;

public class ShortPlayEpisodeFragment extends ProxyFragment {
    @BindView(R.id.view_pager2)
    ViewPager2 mViewPager;

    @BindView(R.id.container_ad)
    FrameLayout container_ad;

    @BindView(R.id.bottom_bar)
    LinearLayoutCompat bottom_bar;


    /**
     * The RecyclerView inside ViewPager2, set in onBindView; startPlay searches its attached
     * children for a position, so a page that is not laid out cannot be played.
     */
    private RecyclerView mViewPagerImpl;
    /**
     * Replaced by the channel's list in onBindView and by fetched streams in loadChannel; the
     * adapter holds the same list.
     */
    private List<ChannelEpisode> mChannelEpisode = new ArrayList<>();
    /**
     * Index of the playing episode, used by page selection, auto-next, the picker and loadChannel.
     */
    private int mCurPos = 0;
    private TiktokEpisodeAdapter mEpisodeAdapter;
    private ChannelBean mChannelBean;
    private AdView mAdView;

    @Override
    public Object setLayout() {
        return R.layout.fragment_short_play_episode;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View view) {
        BarUtils.setStatusBarLightMode(mActivity, false);

        // The "channel" and "position" keys must match the ones newInstance writes.
        Bundle arg = getArguments();
        mChannelBean = arg.getParcelable("channel");
        mCurPos = arg.getInt("position");
        // ShortPlayFragment passes -1 from its episode button; here that opens the first episode.
        if (mCurPos == -1) mCurPos = 0;
        mChannelEpisode = mChannelBean.getEpisode();
        mEpisodeAdapter = new TiktokEpisodeAdapter(mChannelBean, mChannelEpisode);
        // Keeps up to four pages on each side bound, so their holders are attached for startPlay
        // to find.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(mEpisodeAdapter);
        mViewPager.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        mViewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        mViewPager.setCurrentItem(mCurPos);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            private int mCurItem;
            private boolean mIsReverseScroll;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // mCurItem is the page recorded when dragging began; this only sets
                // mIsReverseScroll.
                if (position == mCurItem) return;
                mIsReverseScroll = position < mCurItem;
            }

            @Override
            public void onPageSelected(final int position) {
                super.onPageSelected(position);
                // startPlay sets mCurPos before it calls setCurrentItem, so the selection that
                // call triggers returns here instead of restarting playback.
                if (position == mCurPos) return;
                // Posted so the newly selected page's holder is laid out before startPlay searches
                // the children.
                mViewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        GSYVideoManager.releaseAllVideos();
                        startPlay(position);
                    }
                });
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    mCurItem = mViewPager.getCurrentItem();
                }
            }
        });

        // ViewPager2's first child is its internal RecyclerView.
        mViewPagerImpl = (RecyclerView) mViewPager.getChildAt(0);
        mEpisodeAdapter.setAutoNextListener(new TiktokEpisodeAdapter.IAutoNextListener() {
            @Override
            public void onNext() {
                // Moves on one episode; with 10 episodes and mCurPos 9, position 10 is not below
                // 10, so a toast is shown instead.
                int position = mCurPos + 1;
                LogUtils.eTag("XDD", "mCurPos:  " + mCurPos + "  position:  " + position);
                if (position < mChannelEpisode.size()) {
                    mCurPos = position;
                    mViewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            GSYVideoManager.releaseAllVideos();

                            startPlay(mCurPos);
                        }
                    });
                } else {
                    ToastUtils.showShort(R.string.short_play_count);
                }
            }
        });
        // No episodes means the list has to be fetched behind a loading state; otherwise playback
        // is posted until the pager has laid out its pages.
        if (mChannelEpisode == null || mChannelEpisode.isEmpty()) {
            setLoadSir(mViewPager);
            showLoading();

            loadChannel();
        } else {
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    GSYVideoManager.releaseAllVideos();
                    startPlay(mCurPos);
                }
            });
        }

        AdView adView = new AdView(mActivity);
        // Kept so onDestroyView can destroy this banner.
        mAdView = adView;
        adView.setAdSize(getAdSize(container_ad));
        // 实际应用中，请替换为自己的广告位ID
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // Clearing first leaves only this banner in the container.
        container_ad.removeAllViews();
        container_ad.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The container is shown only on an impression; loaded, failed and closed all show the
        // bottom bar instead.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showAd(false);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                showAd(false);
            }

            @Override
            public void onAdOpened() {
                // 打开广告
            }

            @Override
            public void onAdClosed() {
                showAd(false);
            }


            @Override
            public void onAdImpression() {
                showAd(true);
            }
        });
    }

    /**
     * Width in dp for an anchored adaptive banner in the current orientation. It uses the
     * container's width once measured and the screen width otherwise; e.g. 1080 px at density 3.0
     * gives 360 dp.
     */
    private AdSize getAdSize(FrameLayout adContainerView) {
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth;
        // 获取布局的宽度
        if (adContainerView.getWidth() == 0) {
            adWidth = (int) (widthPixels / density);
        } else {
            adWidth = (int) (adContainerView.getWidth() / density);
        }
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mActivity, adWidth);
    }


    /**
     * Releases every player, then finds the attached child whose holder has the given position. If
     * no child matches, nothing plays and mCurPos keeps its value.
     */
    private void startPlay(int position) {
        GSYVideoManager.releaseAllVideos();
        int childCount = mViewPagerImpl.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View view = mViewPagerImpl.getChildAt(index);
            // Each child's tag must be the adapter's ViewHolder, or this cast fails.
            TiktokEpisodeAdapter.ViewHolder viewHolder = (TiktokEpisodeAdapter.ViewHolder) view.getTag();
            if (viewHolder.mPosition != position) {
                continue;
            }
            mCurPos = position;
            // Jumps without animation so the pager's page matches the episode that plays.
            mViewPager.setCurrentItem(mCurPos, false);
            viewHolder.mShortPlayer.setUp(mChannelEpisode.get(mCurPos).getPlayUrl(), true, "");
            viewHolder.mShortPlayer.startPlayLogic();
            // When the latest order equals the video count, the channel is complete and the
            // subtitle shows the total. Otherwise it shows "updated to" the latest order, e.g. 30
            // of 80.
            if (mChannelBean.getLatestOrder() == mChannelBean.getVideoCount()) {
                viewHolder.mSubTitleTextView.setText("第" + mChannelEpisode.get(mCurPos).getTitle()
                        + "集 · 全" + mChannelBean.getVideoCount() + "集"
                        + " | " + mChannelBean.getDescription());
            } else {
                viewHolder.mSubTitleTextView.setText("第" + mChannelEpisode.get(mCurPos).getTitle()
                        + "集 · 更新至" + mChannelBean.getLatestOrder() + "集"
                        + " | " + mChannelBean.getDescription());
            }
            viewHolder.mLayoutTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            viewHolder.mLayoutEpisode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //选集
                    ChannelEpisodePopup popup = new ChannelEpisodePopup(mActivity, mChannelEpisode, mChannelBean.getChannelType(), mCurPos);
                    // The picker's choice sets mCurPos and moves the pager first, then posts
                    // startPlay so the target page's holder is attached.
                    popup.setSelectedEpisodeListener(index -> {
                        mCurPos = index;
                        mViewPager.setCurrentItem(mCurPos, false);
                        mViewPager.post(new Runnable() {
                            @Override
                            public void run() {
                                GSYVideoManager.releaseAllVideos();
                                startPlay(index);
                            }
                        });

                    });
                    new XPopup.Builder(getContext())
                            .animationDuration(300)
                            .enableDrag(false)
                            //设置状态栏背景颜色
                            .statusBarBgColor(ContextCompat.getColor(mActivity, R.color.gray_4))
                            .asCustom(popup)
                            .show();
                }
            });

            // Only the first matching holder is set up.
            break;
        }
    }

    /**
     * Fetches the channel by id for the fragment's lifecycle. On success it takes the first
     * source's streams, stamps the channel type on each, and stores them in the channel, field and
     * adapter before posting startPlay at mCurPos. A null parse shows the empty state and a failed
     * request shows the network error. Missing sources or streams show content with nothing to
     * play.
     */
    private void loadChannel() {
        RemoteRepository.getInstance().getChannelByIdV2(bindToLifecycle(), (int) mChannelBean.getId(), new DataResult<>((result, state) -> {
            if (state.isSuccess()) {
                // The payload is serialized and read back so it becomes a ChannelBean.
                ChannelBean commonChannel = GsonUtils.fromJson(GsonUtils.toJson(result.getData()), ChannelBean.class);
                if (commonChannel != null) {
                    showContent();
                    mChannelBean = commonChannel;
                    List<ChannelStreamTitleBean> channelStreamTitleBeans = commonChannel.getSources();
                    if (channelStreamTitleBeans == null || channelStreamTitleBeans.isEmpty()) {
                        return;
                    }
                    ChannelStreamTitleBean channelStreamTitleBean = channelStreamTitleBeans.get(0);
                    List<ChannelEpisode> channelEpisodes = channelStreamTitleBean.getStreams();
                    if (channelEpisodes == null || channelEpisodes.isEmpty()) {
                        return;
                    }
                    for (int i = 0; i < channelEpisodes.size(); i++) {
                        channelEpisodes.get(i).setChannelType(mChannelBean.getChannelType());
                    }
                    mChannelBean.setEpisode(channelEpisodes);
                    //更新UI
                    mChannelEpisode = mChannelBean.getEpisode();
                    mEpisodeAdapter.setVideoBeans(mChannelEpisode);
                    mViewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            // Posted after the adapter update so holders for the new list exist.
                            startPlay(mCurPos);
                        }
                    });
                } else {
                    showEmpty();
                }
            } else {
                showNetError();
            }
        }));
    }

    /**
     * The ad container and bottom bar are set to opposite visibilities, so one of them is shown;
     * the change runs on the UI thread.
     */
    private void showAd(boolean isShow) {
        ViewUtils.runOnUiThread(() -> {
            if (isShow) {
                container_ad.setVisibility(View.VISIBLE);
                bottom_bar.setVisibility(View.GONE);
            } else {
                container_ad.setVisibility(View.GONE);
                bottom_bar.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Resumes the shared GSY player and sets full-screen show type when this fragment becomes
        // visible.
        GSYVideoManager.onResume();
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL);


    }

    @Override
    public void onDestroyView() {
        // The banner goes with the view it sits in.
        mAdView.destroy();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any video still playing once the fragment is destroyed.
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * When the channel has no episode list, fills it from the first source's streams. If those are
     * also empty, onBindView takes the loadChannel path. A position of -1 opens the first episode.
     */
    public static ShortPlayEpisodeFragment newInstance(ChannelBean channelBean, int position) {
        ShortPlayEpisodeFragment fragment = new ShortPlayEpisodeFragment();
        Bundle args = new Bundle();
        if (channelBean.getEpisode() == null || channelBean.getEpisode().isEmpty()) {
            List<ChannelStreamTitleBean> channelStreamTitleBeans = channelBean.getSources();
            if (channelStreamTitleBeans != null && !channelStreamTitleBeans.isEmpty()) {
                ChannelStreamTitleBean channelStreamTitleBean = channelStreamTitleBeans.get(0);
                List<ChannelEpisode> channelEpisodes = channelStreamTitleBean.getStreams();
                if (channelEpisodes != null && !channelEpisodes.isEmpty()) {
                    channelBean.setEpisode(channelEpisodes);
                }
            }
        }
        args.putParcelable("channel", channelBean);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }


}
