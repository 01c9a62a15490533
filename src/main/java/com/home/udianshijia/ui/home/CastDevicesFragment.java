/*
 * Controls playback of a channel episode being cast to a DLNA renderer. onBindView reads the
 * channel, episode index and type from the arguments and builds a paged one-row episode picker. It
 * then casts the selected episode unless the manager reports this channel already casting, and
 * wires the volume, play/pause, seek, close and switch-device controls to DLNACastManager.
 * Registered action callbacks flip isPlaying and redraw the play button, and a timer ticking every
 * 1000 ms polls the renderer position to drive the seek bar and time label. onStart binds the cast
 * service; onDestroy unregisters the callbacks, unbinds and cancels the poll.
 */
package com.home.udianshijia.ui.home;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.cast.dlna.dmc.DLNACastManager;
import com.android.cast.dlna.dmc.control.ICastInterface;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.home.udianshijia.R;
import com.home.udianshijia.base.ProxyFragment;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.net.bean.ChannelEpisode;
import com.home.udianshijia.ui.bean.CastDevice;
import com.home.udianshijia.ui.enums.ChannelEnums;
import com.home.udianshijia.ui.event.CastEvent;
import com.home.udianshijia.ui.home.adapter.CastEpisodeAdapter;
import com.home.udianshijia.ui.view.PagerGridLayoutManager;
import com.home.udianshijia.utils.CastDeviceManager;
import com.home.udianshijia.utils.DensityUtil;
import com.home.udianshijia.utils.TimeTimer;

import java.util.List;

import org.fourthline.cling.model.ModelUtil;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.support.model.PositionInfo;
import org.greenrobot.eventbus.EventBus;

/**
 * 投放控制界面
 */
public class CastDevicesFragment extends ProxyFragment {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_close)
    ImageView iv_close;
    @BindView(R.id.layout_volume_reduce)
    LinearLayoutCompat layout_volume_reduce;
    @BindView(R.id.layout_volume_add)
    LinearLayoutCompat layout_volume_add;
    @BindView(R.id.iv_play_state)
    ImageView iv_play_state;
    @BindView(R.id.tv_play_state)
    TextView tv_play_state;
    @BindView(R.id.layout_play_state)
    LinearLayoutCompat layout_play_state;
    @BindView(R.id.layout_witch_device)
    LinearLayoutCompat layout_witch_device;

    /**
     * One-row pager of episodes, hidden for movies; onBindView sets its height and its layout
     * manager.
     */
    @BindView(R.id.recyclerView_episode)
    RecyclerView recyclerView_episode;
    @BindView(R.id.tv_channel_title)
    TextView tv_channel_title;

    /**
     * Holds the banner built at the end of onBindView; its width, if already laid out, sets the
     * banner width.
     */
    @BindView(R.id.container_ad)
    FrameLayout container_ad;

    @BindView(R.id.tv_position)
    TextView tv_position;
    /**
     * Shows the elapsed percent (0–100) reported by the poll; drags by the user are turned into
     * seeks.
     */
    @BindView(R.id.progress)
    SeekBar progress;

    private PagerGridLayoutManager mPagerGridLayoutManager;
    private CastEpisodeAdapter mPlayEpisodeAdapter;
    /**
     * Last known renderer volume: 6 until getVolumeInfo answers, and 6 again if it answers null.
     * The buttons step it by one and send the new value.
     */
    private int mCurrentVolume = 6;
    /**
     * Starts true and changes only in the play and pause success callbacks, so a tap sends pause
     * or play according to the renderer's last confirmed state.
     */
    private boolean isPlaying = true;

    private ChannelBean mChannelBean;
    private List<ChannelEpisode> mChannelEpisode;
    private String mChannelTitle;
    /**
     * Index into mChannelEpisode of the selected episode; read by set_Channel_title and by the
     * pager scroll.
     */
    private int mEpisodePosition;
    /**
     * title and playUrl describe the selected episode; set_Channel_title must refresh them before
     * a CastDevice is built.
     */
    private String title;
    private String playUrl;
    private int mType;

    /**
     * Renderer taken from CastDeviceManager in onBindView; every cast, volume and position query
     * targets it.
     */
    private Device<?, ?, ?> device;

    @Override
    public Object setLayout() {
        return R.layout.fragment_cast_devices;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View view) {
        BarUtils.setStatusBarColor(mActivity, ContextCompat.getColor(mActivity, R.color.cast_bg));
        BarUtils.setStatusBarLightMode(mActivity, false);
        // Keys must match those written by newInstance. mChannelBean must be present, because its
        // title and episode list are read at once.
        Bundle bundle = getArguments();
        mChannelBean = bundle.getParcelable("channel");
        mEpisodePosition = bundle.getInt("position");
        mType = bundle.getInt("channelType");
        mChannelTitle = mChannelBean.getTitle();
        mChannelEpisode = mChannelBean.getEpisode();
        // Runs before any cast so that title and playUrl already describe the selected episode.
        set_Channel_title();

        ViewGroup.LayoutParams layoutParams = recyclerView_episode.getLayoutParams();

        // Columns per pager page: 5 for every type except variety, which uses 3.
        int span = 5;
        int height = 0;

        if (mType == ChannelEnums.MOVIE.type()) {
            // Each branch turns the dp_55 pixel size into dp and back into pixels, so every type
            // gets the same height and only span differs.
            height = DensityUtil.dp2px(mActivity, SizeUtils.px2dp(mActivity.getResources().getDimensionPixelSize(R.dimen.dp_55)));
        } else if (mType == ChannelEnums.TV.type()) {
            height = DensityUtil.dp2px(mActivity, SizeUtils.px2dp(mActivity.getResources().getDimensionPixelSize(R.dimen.dp_55)));
        } else if (mType == ChannelEnums.VARIETY.type()) {
            span = 3;
            height = DensityUtil.dp2px(mActivity, SizeUtils.px2dp(mActivity.getResources().getDimensionPixelSize(R.dimen.dp_55)));
        } else if (mType == ChannelEnums.CARTOON.type()) {
            height = DensityUtil.dp2px(mActivity, SizeUtils.px2dp(mActivity.getResources().getDimensionPixelSize(R.dimen.dp_55)));
        } else {
            height = DensityUtil.dp2px(mActivity, SizeUtils.px2dp(mActivity.getResources().getDimensionPixelSize(R.dimen.dp_55)));
        }

        // The pager is hidden for movies, although it is still configured below.
        if (mType == ChannelEnums.MOVIE.type()) {
            recyclerView_episode.setVisibility(View.GONE);
        } else {
            recyclerView_episode.setVisibility(View.VISIBLE);
        }

        layoutParams.height = height;
        recyclerView_episode.setLayoutParams(layoutParams);
        // One row of span columns per page, scrolled horizontally.
        mPagerGridLayoutManager = new PagerGridLayoutManager(1, span, PagerGridLayoutManager.HORIZONTAL);
        mPagerGridLayoutManager.setHandlingSlidingConflictsEnabled(true);
        recyclerView_episode.setLayoutManager(mPagerGridLayoutManager);


        mPlayEpisodeAdapter = new CastEpisodeAdapter(mChannelEpisode);
        recyclerView_episode.setAdapter(mPlayEpisodeAdapter);

        mPlayEpisodeAdapter.setItemChecked(mEpisodePosition);
        // Integer division finds the page that holds the selection: position 7 with span 5 opens
        // page 1, which holds items 5–9.
        mPagerGridLayoutManager.scrollToPagerIndex(mEpisodePosition / span);
        mPlayEpisodeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The index is updated first so that set_Channel_title refreshes title and playUrl
                // before the CastDevice is built. The episode id serves as the cast id.
                mEpisodePosition = position;
                recyclerView_episode.smoothScrollToPosition(position);
                mPlayEpisodeAdapter.setItemChecked(position);
                set_Channel_title();
                CastDevice castDevice = new CastDevice(String.valueOf(mChannelEpisode.get(mEpisodePosition).getId()), playUrl, title);
                DLNACastManager.getInstance().cast(device, castDevice);
                CastDeviceManager.getInstance().startConnected();
            }
        });

        // Registered before the first cast so that its success or failure reaches
        // mCastEventListener; onDestroy removes all of them together.
        DLNACastManager.getInstance().registerActionCallbacks(mPlayEventListener);
        DLNACastManager.getInstance().registerActionCallbacks(mPauseEventListener);
        DLNACastManager.getInstance().registerActionCallbacks(mSeekToEventListener);
        DLNACastManager.getInstance().registerActionCallbacks(mCastEventListener);

        device = CastDeviceManager.getInstance().getConnectedDevice();
        // Re-entering for a channel that is already casting keeps the current stream instead of
        // restarting it. The match is made by channel title only.
        if (!CastDeviceManager.getInstance().isCastCurrentChannel(mChannelBean.getTitle())) {
            CastDevice castDevice = new CastDevice(String.valueOf(mChannelEpisode.get(mEpisodePosition).getId()), playUrl, title);
            DLNACastManager.getInstance().cast(device, castDevice);
            CastDeviceManager.getInstance().startConnected();
        }

        DLNACastManager.getInstance().getVolumeInfo(device, new ICastInterface.GetInfoListener<Integer>() {
            @Override
            public void onGetInfoResult(Integer integer, String errMsg) {
                LogUtils.eTag("XDD", "integer:  " + integer + "  errMsg:  " + errMsg);
                // A null reply falls back to the same default of 6.
                mCurrentVolume = integer == null ? 6 : integer;
            }
        });

        // Close ends playback on the renderer and drops the connection. The back arrow below only
        // posts cast_back and leaves the cast running.
        iv_close.setOnClickListener(v -> {
            DLNACastManager.getInstance().stop();
            CastDeviceManager.getInstance().stopConnected();
            pop();
        });

        tv_title.setText(CastDeviceManager.getInstance().getConnectedDeviceName());

        iv_back.setOnClickListener(v -> {
            EventBus.getDefault().post(new CastEvent("cast_back"));
            pop();
        });

        // Decrements first, then clamps, so a tap at 0 stays at 0 instead of sending -1.
        layout_volume_reduce.setOnClickListener(v -> {
            if (--mCurrentVolume < 0) {
                mCurrentVolume = 0;
            }
            DLNACastManager.getInstance().setVolume(mCurrentVolume);
        });

        layout_volume_add.setOnClickListener(v -> {
            mCurrentVolume++;
            DLNACastManager.getInstance().setVolume(mCurrentVolume);
        });

        layout_play_state.setOnClickListener(v -> {
            if (isPlaying) {
                DLNACastManager.getInstance().pause();
            } else {
                DLNACastManager.getInstance().play();
            }
        });

        // Stops playback and disconnects, then replaces this page with the device picker for the
        // same channel, episode and type.
        layout_witch_device.setOnClickListener(v -> {
            DLNACastManager.getInstance().stop();
            CastDeviceManager.getInstance().stopConnected();
            startWithPop(CastFragment.newInstance(mChannelBean, mEpisodePosition, mType));
        });

        progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Only drags by the user seek. The poll's setProgress calls also arrive here, with
                // fromUser false, and must not trigger a seek.
                if (fromUser) {
                    // duration is in seconds and progress is a percentage, so 3600 s at 25 gives
                    // 900 s. The time-string round trip keeps whole seconds, and the seek is sent
                    // in milliseconds (900000).
                    long seekTime = (long) (duration * progress * 0.01);
                    DLNACastManager.getInstance().seekTo(ModelUtil.fromTimeString(ModelUtil.toTimeString(seekTime)) * 1000L);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Created only once per fragment instance, with a total of TIME and an interval of 1000
        // ms. onFinish does nothing, so polling is not restarted.
        if (null == timeTimer) {
            timeTimer = new TimeTimer(TIME, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Each tick asks the renderer for its position. The reply may arrive off the
                    // main thread, so views are updated through runOnUiThread.
                    DLNACastManager.getInstance().getPositionInfo(device, new ICastInterface.GetInfoListener<PositionInfo>() {
                        @Override
                        public void onGetInfoResult(PositionInfo positionInfo, String errorMsg) {

                            if (null != positionInfo) {
                                ViewUtils.runOnUiThread(() -> {
                                    // A zero track duration hides the time label. duration is
                                    // still stored, so any seek made afterwards goes to 0.
                                    if (positionInfo.getTrackDurationSeconds() == 0) {
                                        tv_position.setVisibility(View.GONE);
                                    } else {
                                        tv_position.setVisibility(View.VISIBLE);
                                    }
                                    duration = positionInfo.getTrackDurationSeconds();
                                    tv_position.setText(positionInfo.getRelTime() + "/" + positionInfo.getTrackDuration());
                                    // Also moves the seek bar; the fromUser check above keeps this
                                    // from seeking.
                                    progress.setProgress(positionInfo.getElapsedPercent());
                                });
                            } else {
                                ViewUtils.runOnUiThread(() -> tv_position.setVisibility(View.GONE));
                            }
                        }
                    });
                }

                @Override
                public void onFinish() {

                }
            };
            timeTimer.start();
        }

        // Banner sized by getAdSize and loaded asynchronously into container_ad, replacing
        // whatever the container held.
        AdView adView = new AdView(mActivity);
        // Set the ad size and ad unit ID for the AdView.
        adView.setAdSize(getAdSize(container_ad));
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Remove any old ad views and add a new ad view to the container.
        container_ad.removeAllViews();
        container_ad.addView(adView);

        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    // 60 minutes in milliseconds
    private static final int TIME = 3600000;

    /**
     * Track length in seconds from the latest poll; it is 0 until the first reply and is read by
     * the seek bar.
     */
    private long duration;//总时长

    /**
     * Builds the display title and stream URL from the selected episode and shows the title. TV
     * and cartoon wrap the episode title as 第N集, variety as 第N期, and any other type appends it as
     * is: channel "News" with TV episode "3" gives "News  第3集". mEpisodePosition must be a valid
     * index into mChannelEpisode.
     */
    private void set_Channel_title() {
        if (mType == ChannelEnums.TV.type()) {
            title = mChannelTitle + "  第" + mChannelEpisode.get(mEpisodePosition).getTitle() + "集";
            playUrl = mChannelEpisode.get(mEpisodePosition).getPlayUrl();
        } else if (mType == ChannelEnums.VARIETY.type()) {
            title = mChannelTitle + "  第" + mChannelEpisode.get(mEpisodePosition).getTitle() + "期";
            playUrl = mChannelEpisode.get(mEpisodePosition).getPlayUrl();
        } else if (mType == ChannelEnums.CARTOON.type()) {
            title = mChannelTitle + "  第" + mChannelEpisode.get(mEpisodePosition).getTitle() + "集";
            playUrl = mChannelEpisode.get(mEpisodePosition).getPlayUrl();
        } else {
            title = mChannelTitle + "  " + mChannelEpisode.get(mEpisodePosition).getTitle();
            playUrl = mChannelEpisode.get(mEpisodePosition).getPlayUrl();
        }

        tv_channel_title.setText(title);
        LogUtils.eTag("XDD", "title:  " + title + "  playUrl:  " + playUrl);
    }

    private TimeTimer timeTimer;

    /**
     * Returns the width in dp for an adaptive anchored banner: the container width in pixels
     * divided by density. Before layout the container width is 0, so the screen width is used
     * instead: 1080 px at density 3.0 gives 360 dp.
     */
    private AdSize getAdSize(FrameLayout adContainerView) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainerView.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mActivity, adWidth);
    }

    /**
     * On success of play or pause, isPlaying is updated and the button redrawn; failures leave
     * both unchanged.
     */
    private ICastInterface.PlayEventListener mPlayEventListener = new ICastInterface.PlayEventListener() {
        @Override
        public void onSuccess(Void result) {
            isPlaying = true;
            showView();
        }

        @Override
        public void onFailed(String errMsg) {

        }
    };

    private ICastInterface.PauseEventListener mPauseEventListener = new ICastInterface.PauseEventListener() {
        @Override
        public void onSuccess(Void result) {
            isPlaying = false;
            showView();
        }

        @Override
        public void onFailed(String errMsg) {

        }
    };

    private ICastInterface.SeekToEventListener mSeekToEventListener = new ICastInterface.SeekToEventListener() {

        @Override
        public void onSuccess(Long result) {

        }

        @Override
        public void onFailed(String errMsg) {

        }
    };

    /**
     * Result of a cast request: success shows a toast, while failure shows another toast and
     * closes this page.
     */
    private ICastInterface.CastEventListener mCastEventListener = new ICastInterface.CastEventListener() {
        @Override
        public void onSuccess(String addr) {
            LogUtils.eTag("XDD", "mCastEventListener:  " + addr);
            ToastUtils.showShort(R.string.cast_volume_success);
        }

        @Override
        public void onFailed(String errMsg) {
            LogUtils.eTag("XDD", "mCastEventListener:  " + errMsg);

            ToastUtils.showShort(R.string.cast_volume_fail);
            pop();
        }
    };

    /**
     * The button shows the action a tap will perform: pause while playing, play while paused. It
     * is posted to the main thread because the callbacks may run elsewhere.
     */
    private void showView() {
        ViewUtils.runOnUiThread(() -> {
            if (isPlaying) {
                iv_play_state.setImageResource(R.drawable.ic_cast_pause);
                tv_play_state.setText(R.string.cast_pause);

            } else {
                iv_play_state.setImageResource(R.drawable.ic_cast_play);
                tv_play_state.setText(R.string.cast_play);

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Binds the cast service each time the page starts; onDestroy unbinds it.
        DLNACastManager.getInstance().bindCastService(mActivity);
    }

    @Override
    public boolean onBackPressedSupport() {
        // The system back key behaves like the back arrow: it posts cast_back and keeps the cast
        // running.
        EventBus.getDefault().post(new CastEvent("cast_back"));
        return super.onBackPressedSupport();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BarUtils.setStatusBarColor(mActivity, Color.TRANSPARENT);
        // Clears the callbacks registered in onBindView so they stop touching this page once it is
        // gone.
        DLNACastManager.getInstance().unregisterActionCallbacks();
        DLNACastManager.getInstance().unbindCastService(mActivity);
        if (timeTimer != null) timeTimer.cancel(); // the position poll writes to this page's views
    }

    /**
     * Packs the arguments that onBindView reads; the keys channel, position and channelType must
     * match the ones read there.
     */
    public static CastDevicesFragment newInstance(ChannelBean bean, int position, int type) {
        CastDevicesFragment fragment = new CastDevicesFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("channel", bean);
        bundle.putInt("position", position);
        bundle.putInt("channelType", type);
        fragment.setArguments(bundle);
        return fragment;
    }
}
