/*
 * Plays one episode at a time from a channel's episode list on top of the GSY standard player, and
 * adds landscape controls: next episode, a speed popup, an episode picker popup, a settings popup
 * that can open a floating small window, and a cast button. The channel, episode list, current
 * index, play mode and listeners are supplied from outside through the update and set methods.
 * When the player goes fullscreen, these are copied onto the new fullscreen instance, and they are
 * copied back when it returns to normal. Both episode-switch paths end in switchNextPlay, which
 * seeks to the episode's saved history position, loads its URL and starts playback, and both
 * report the new index through onEpisode. A long press plays at double speed until the finger
 * lifts.
 */
package com.home.udianshijia.ui.player.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.home.udianshijia.R;
import com.home.udianshijia.UApp;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.net.bean.ChannelEpisode;
import com.home.udianshijia.ui.enums.ChannelEnums;
import com.home.udianshijia.ui.home.client.IOnCastListener;
import com.home.udianshijia.ui.home.client.IOnVideoStreamListener;
import com.home.udianshijia.ui.popup.LandEpisodePopup;
import com.home.udianshijia.ui.popup.LandPlaySetPopup;
import com.home.udianshijia.ui.popup.SpeedPlayPopup;
import com.home.udianshijia.utils.DensityUtil;
import com.lxj.xpopup.XPopup;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.MoveType;
import com.yhao.floatwindow.Screen;

import java.util.ArrayList;
import java.util.List;

/**
 * Bramenia 标准播放器
 */

public class BrameniaPlayer extends StandardGSYVideoPlayer {

    // 页面模式:网络模式
    public static final int PLAY_MODE_NET = 0;
    // 页面模式:本地模式
    public static final int PLAY_MODE_LOCAL = 1;
    // 频道实例
    private ChannelBean mChannelBean;
    // 当前选集
    private int mCurrentEpisodePosition;
    // 当前集数数据
    private List<ChannelEpisode> mChannelEpisode = new ArrayList<>();
    // 切换下一集按钮
    private ImageView mNextButton;
    // 倍速播放按钮
    private TextView mSpeedPlayButton;
    // 横屏选集按钮
    private TextView mLandEpisodeButton;
    // 时间按钮
    private TextClock mTimeButton;
    // 更多配置按钮
    private ImageView mMoreSetImageView;
    // 投屏
    private ImageView mCastImageView;
    // 横屏选集组件
    private LandEpisodePopup mLandEpisodePopup;
    // 流切换接口
    private IOnVideoStreamListener mOnVideoStreamListener;
    // 投屏监听接口
    private IOnCastListener mOnCastListener;
    // 小屏帮助类
    private GSYVideoHelper mSmallVideoHelper;
    // 长按加速提示框
    private LinearLayout mSpeedHintLayout;
    // 页面模式,默认是：网络模式
    private int mPlayMode = PLAY_MODE_NET;

    /**
     * Passes the fullscreen flag to the base player; the other two constructors are the usual
     * context and XML-inflation forms.
     */
    public BrameniaPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public BrameniaPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrameniaPlayer(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        // The views of getLayoutId are only inflated inside super.init, so every findViewById
        // below must come after this call.
        super.init(context);
        mTitleTextView.setVisibility(INVISIBLE);
        // setTextSize takes sp, so the sp_14 dimension, read in pixels, is converted back to sp;
        // in normal (non-fullscreen) mode the title stays hidden.
        mTitleTextView.setTextSize(DensityUtil.px2sp(mContext,mContext.getResources().getDimensionPixelSize(R.dimen.sp_14)));
        mNextButton = findViewById(R.id.iv_switch_next);
        mSpeedPlayButton = findViewById(R.id.tv_speed_play);
        mLandEpisodeButton = findViewById(R.id.tv_land_episode);
        mTimeButton = findViewById(R.id.tv_time);
        mMoreSetImageView = findViewById(R.id.iv_more_set);
        mCastImageView = findViewById(R.id.iv_cast);
        mSpeedHintLayout = findViewById(R.id.layout_speed_hint);
        mSmallVideoHelper = new GSYVideoHelper(context);

        // 切换下一条流监听器
        mNextButton.setOnClickListener(view -> {
            // Next-episode taps are throttled by WAIT_TIME: a switch is allowed only if more than
            // 5000 ms have passed since the last one. TOUCH_TIME starts at 0, so the first tap
            // always passes; a tap 3000 ms after a switch shows the toast instead.
            if (System.currentTimeMillis() - TOUCH_TIME > WAIT_TIME) {
                // 增加选集
                mCurrentEpisodePosition += 1;
                // The index is advanced first, then compared with the last index. For example,
                // with 10 episodes, moving from 8 to 9 gives 9 >= 9, so the button hides and
                // cannot be tapped past the end.
                if (mCurrentEpisodePosition >= (mChannelEpisode.size() - 1)) {
                    // 直接隐藏
                    mNextButton.setVisibility(GONE);
                } else {
                    mNextButton.setVisibility(VISIBLE);
                }
                // The episode is read at the already incremented index, so this is the episode
                // that gets played and reported.
                ChannelEpisode channelEpisode = mChannelEpisode.get(mCurrentEpisodePosition);
                // Local mode plays the URL without cache-while-playing, network mode caches while
                // playing; the title and history seek position are built the same way in both.
                if (mPlayMode == PLAY_MODE_LOCAL) {
                    // 切换流地址,不边播边缓存
                    switchNextPlay(channelEpisode.getPlayUrl(), false, getPlayTitle(mChannelBean.getChannelType(), mChannelBean.getOrigin(),
                            mChannelBean.getTitle(), channelEpisode.getTitle(), channelEpisode.getSubTitle(), channelEpisode.getSort()), channelEpisode.getHistoryPosition());
                }else {
                    // 切换流地址,边播边缓存
                    switchNextPlay(channelEpisode.getPlayUrl(), true, getPlayTitle(mChannelBean.getChannelType(), mChannelBean.getOrigin(),
                            mChannelBean.getTitle(), channelEpisode.getTitle(), channelEpisode.getSubTitle(), channelEpisode.getSort()), channelEpisode.getHistoryPosition());
                }

                // 重置触摸时间
                TOUCH_TIME = System.currentTimeMillis();
                // The listener is told the new index only after playback of it has been started.
                if (mOnVideoStreamListener != null) {
                    mOnVideoStreamListener.onEpisode(mCurrentEpisodePosition);
                }
            } else {
                ToastUtils.showShort(R.string.switch_streams_faster);
            }
        });
        // 倍速播放
        mSpeedPlayButton.setOnClickListener(view -> {
            // Controls are hidden first so they do not sit over the popup.
            hideAllWidget();
            // The popup is seeded with the current mSpeed, and a chosen speed is written back into
            // that same field.
            SpeedPlayPopup speedPlayPopup = new SpeedPlayPopup(getContext(),mSpeed);
            speedPlayPopup.setSpeedPlayListener(speed -> {
                mSpeed = speed;
            });
            new XPopup.Builder(getContext())
                    .animationDuration(300)
                    .enableDrag(false)
                    .dismissOnTouchOutside(true)
                    .hasStatusBar(false)
                    .hasNavigationBar(false)
                    .statusBarBgColor(ContextCompat.getColor(getContext(), R.color.gray_4))
                    .asCustom(speedPlayPopup)
                    .show();
        });
        // 横屏选集
        mLandEpisodeButton.setOnClickListener(view -> {
            hideAllWidget();
            // A new popup is built on each tap from the current channel, list, index and mode, and
            // kept in the field so updateChannelBean can refresh it and onConfigurationChanged can
            // dismiss it.
            mLandEpisodePopup = new LandEpisodePopup(getContext(), mChannelBean, mChannelEpisode, mCurrentEpisodePosition, mPlayMode);
            mLandEpisodePopup.setLandEpisodeListener(episodePosition ->  {
                // Unlike the next button, here the index is stored and reported to the listener
                // before playback is switched.
                mCurrentEpisodePosition = episodePosition;
                if (mOnVideoStreamListener != null) {
                    mOnVideoStreamListener.onEpisode(mCurrentEpisodePosition);
                }
                // Same end-of-list rule as the next button: choosing the last episode hides the
                // next button.
                if (mCurrentEpisodePosition >= (mChannelEpisode.size() - 1)) {
                    // 直接隐藏
                    mNextButton.setVisibility(GONE);
                } else {
                    mNextButton.setVisibility(VISIBLE);
                }
                // 延迟切换播放
                ViewUtils.runOnUiThreadDelayed(() -> {
                    // Runs 200 ms after the selection on the UI thread and reads
                    // mCurrentEpisodePosition at that moment.
                    ChannelEpisode channelEpisode = mChannelEpisode.get(mCurrentEpisodePosition);
                    if (mPlayMode == PLAY_MODE_LOCAL) {
                        // 切换流地址,不边播边缓存
                        switchNextPlay(channelEpisode.getPlayUrl(), false, getPlayTitle(mChannelBean.getChannelType(), mChannelBean.getOrigin(),
                                mChannelBean.getTitle(), channelEpisode.getTitle(), channelEpisode.getSubTitle(), channelEpisode.getSort()), channelEpisode.getHistoryPosition());
                    }else {
                        // 切换流地址,边播边缓存
                        switchNextPlay(channelEpisode.getPlayUrl(), true, getPlayTitle(mChannelBean.getChannelType(), mChannelBean.getOrigin(),
                                mChannelBean.getTitle(), channelEpisode.getTitle(), channelEpisode.getSubTitle(), channelEpisode.getSort()), channelEpisode.getHistoryPosition());
                    }
                }, 200);
            });
            new XPopup.Builder(getContext())
                    .animationDuration(300)
                    .enableDrag(false)
                    .dismissOnTouchOutside(true)
                    .hasShadowBg(false)
                    .hasStatusBar(false)
                    .hasNavigationBar(false)
                    .statusBarBgColor(ContextCompat.getColor(getContext(), R.color.gray_4))
                    .asCustom(mLandEpisodePopup)
                    .show();
        });
        // 更多
        mMoreSetImageView.setOnClickListener(view -> {
            hideAllWidget();
            LandPlaySetPopup landPlaySetPopup = new LandPlaySetPopup(getContext(), mChannelBean);
            // Switching the video display type is delegated to the base player's
            // changeTextureViewShowType.
            landPlaySetPopup.setPlayVideoTypeListener(() -> {
                changeTextureViewShowType();
            });
            landPlaySetPopup.setPlaySmallScreenListener(() -> {
                // Only one floating window is allowed, so a second request is ignored while one is
                // showing. get() is null until a window has been built.
                if (FloatWindow.get() != null && FloatWindow.get().isShowing()) {
                    return;
                }
                // The floating view is built with the application context, not this view's
                // context, so it is not bound to the current activity.
                FloatPlayerView floatPlayerView = new FloatPlayerView(UApp.getApplication());
                // Width and height are both 20% of the screen width, placed at 80% of the width
                // and 30% of the height; it slides with offsets 100 and -100, moves with a 500 ms
                // bounce, and can show on the desktop.
                FloatWindow.with(UApp.getApplication())
                        .setView(floatPlayerView)//设置悬浮控件
                        .setWidth(Screen.width, 0.2f) //设置悬浮控件宽高
                        .setHeight(Screen.width, 0.2f)
                        .setX(Screen.width, 0.8f)
                        .setY(Screen.height, 0.3f)
                        .setMoveType(MoveType.slide, 100, -100)
                        .setMoveStyle(500, new BounceInterpolator())
                        .setDesktopShow(true)//桌面显示
                        .build();
            });
            new XPopup.Builder(getContext())
                    .animationDuration(300)
                    .enableDrag(false)
                    .dismissOnTouchOutside(true)
                    .hasStatusBar(false)
                    .hasNavigationBar(false)
                    .statusBarBgColor(ContextCompat.getColor(getContext(), R.color.gray_4))
                    .asCustom(landPlaySetPopup)
                    .show();
        });
        // 投屏
        mCastImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Casting is only forwarded to the listener; with no listener set, the tap does
                // nothing.
                if (mOnCastListener != null) {
                    mOnCastListener.onCast();
                }
            }
        });
    }

    @Override
    protected void touchLongPress(MotionEvent e) {
        // Holding the surface plays at 2x and shows the speed hint; touchSurfaceUp undoes both.
        super.touchLongPress(e);
        LogUtils.eTag("XDD","touchLongPress");
        setSpeed(2.0f);
        mSpeedHintLayout.setVisibility(VISIBLE);
    }

    @Override
    protected void touchSurfaceUp() {
        super.touchSurfaceUp();
        // Every finger lift on the surface sets speed to 1.0 and hides the hint.
        setSpeed(1.0f);
        mSpeedHintLayout.setVisibility(GONE);
    }

    @Override
    protected void updateStartImage() {
        // When the start button is a UPlayView, its icon animates over 500 ms: the playing state
        // shows play, and every other state shows pause.
        super.updateStartImage();
        if (mStartButton instanceof UPlayView) {
            UPlayView playView = (UPlayView) mStartButton;
            playView.setDuration(500);
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                playView.play();
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                playView.pause();
            } else {
                playView.pause();
            }
        }
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // Only the fullscreen instance recomputes next-button visibility when a source is ready,
        // using the same last-index rule as the click handlers.
        if (isIfCurrentIsFullscreen()) {
            // 全屏
            if (mCurrentEpisodePosition >= (mChannelEpisode.size() - 1)) {
                // 直接隐藏
                mNextButton.setVisibility(GONE);
            } else {
                mNextButton.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // 开启全屏播放
        BrameniaPlayer mSwitchSimpleVideo = (BrameniaPlayer) super.startWindowFullscreen(context, actionBar, statusBar);
        // The base call returns the new fullscreen instance; the episode state and listeners are
        // copied onto it so it can switch episodes on its own.
        mSwitchSimpleVideo.mCurrentEpisodePosition = mCurrentEpisodePosition;
        mSwitchSimpleVideo.mChannelBean = mChannelBean;
        mSwitchSimpleVideo.mChannelEpisode = mChannelEpisode;
        mSwitchSimpleVideo.mOnVideoStreamListener = mOnVideoStreamListener;
        mSwitchSimpleVideo.mOnCastListener = mOnCastListener;
        // Episode controls need a channel and more than one episode. The next button also requires
        // a non-movie channel, while the episode picker is shown for any such channel. With one
        // episode, neither is shown.
        if (mChannelBean != null && mChannelEpisode.size() > 1) {
            if (mChannelBean.getChannelType() != ChannelEnums.MOVIE.type()) {
                if (mCurrentEpisodePosition >= (mChannelEpisode.size() - 1)) {
                    // 直接隐藏
                    mSwitchSimpleVideo.mNextButton.setVisibility(GONE);
                } else {
                    mSwitchSimpleVideo.mNextButton.setVisibility(VISIBLE);
                }
            }
            mSwitchSimpleVideo.mLandEpisodeButton.setVisibility(VISIBLE);
        }
        mSwitchSimpleVideo.mLandEpisodePopup = mLandEpisodePopup;
        mSwitchSimpleVideo.mSpeedPlayButton.setVisibility(VISIBLE);
        mSwitchSimpleVideo.mTitleTextView.setVisibility(VISIBLE);
        // Fullscreen uses a 16sp title and dp_34 horizontal padding on the top and bottom bars,
        // which resolveNormalVideoShow resets to 14sp and zero.
        mSwitchSimpleVideo.mTitleTextView.setTextSize(DensityUtil.px2sp(mContext,mContext.getResources().getDimensionPixelSize(R.dimen.sp_16)));
        mSwitchSimpleVideo.mTopContainer.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.dp_34),0,mContext.getResources().getDimensionPixelSize(R.dimen.dp_34),0);
        mSwitchSimpleVideo.mBottomContainer.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.dp_34),0,mContext.getResources().getDimensionPixelSize(R.dimen.dp_34),0);
        mSwitchSimpleVideo.mTimeButton.setVisibility(VISIBLE);
        mSwitchSimpleVideo.mMoreSetImageView.setVisibility(VISIBLE);
        mSwitchSimpleVideo.mSmallVideoHelper = mSmallVideoHelper;
        mSwitchSimpleVideo.mPlayMode = mPlayMode;
        // Local mode hides the fullscreen and cast buttons on the fullscreen instance; network
        // mode shows them.
        if (mPlayMode == PLAY_MODE_LOCAL) {
            mSwitchSimpleVideo.mFullscreenButton.setVisibility(GONE);
            mSwitchSimpleVideo.mCastImageView.setVisibility(GONE);
        } else {
            mSwitchSimpleVideo.mFullscreenButton.setVisibility(VISIBLE);
            mSwitchSimpleVideo.mCastImageView.setVisibility(VISIBLE);
        }
        return mSwitchSimpleVideo;
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        // gsyVideoPlayer is the fullscreen instance being closed. Its state is copied back because
        // the index may have moved while in fullscreen, and the landscape-only controls are hidden
        // again.
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        if (gsyVideoPlayer != null) {
            BrameniaPlayer gsySampleCaptionsITtsPlayer = (BrameniaPlayer) gsyVideoPlayer;
            mCurrentEpisodePosition = gsySampleCaptionsITtsPlayer.mCurrentEpisodePosition;
            mChannelBean = gsySampleCaptionsITtsPlayer.mChannelBean;
            mChannelEpisode = gsySampleCaptionsITtsPlayer.mChannelEpisode;
            mOnVideoStreamListener = gsySampleCaptionsITtsPlayer.mOnVideoStreamListener;
            mOnCastListener = gsySampleCaptionsITtsPlayer.mOnCastListener;
            mSmallVideoHelper = gsySampleCaptionsITtsPlayer.mSmallVideoHelper;
            mNextButton.setVisibility(View.GONE);
            mSpeedPlayButton.setVisibility(View.GONE);
            mLandEpisodeButton.setVisibility(View.GONE);
            mTitleTextView.setVisibility(INVISIBLE);
            mTitleTextView.setTextSize(DensityUtil.px2sp(mContext,mContext.getResources().getDimensionPixelSize(R.dimen.sp_14)));
            mTopContainer.setPadding(0,0,0,0);
            mBottomContainer.setPadding(0,0,0,0);
            mLandEpisodePopup = gsySampleCaptionsITtsPlayer.mLandEpisodePopup;
            mTimeButton.setVisibility(View.GONE);
            mMoreSetImageView.setVisibility(View.GONE);
            mPlayMode = gsySampleCaptionsITtsPlayer.mPlayMode;
            if (mPlayMode == PLAY_MODE_LOCAL) {
                gsySampleCaptionsITtsPlayer.mFullscreenButton.setVisibility(GONE);
                gsySampleCaptionsITtsPlayer.mCastImageView.setVisibility(GONE);
            } else {
                gsySampleCaptionsITtsPlayer.mFullscreenButton.setVisibility(VISIBLE);
                gsySampleCaptionsITtsPlayer.mCastImageView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 准备中保持开始按钮可见
     */
    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        setViewShowState(mStartButton, VISIBLE);
    }

    /**
     * 缓冲中保持开始按钮可见
     */
    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        setViewShowState(mStartButton, VISIBLE);
    }

    @Override
    public int getEnlargeImageRes() {
        return R.drawable.ic_video_enlarge;
    }

    @Override
    public int getShrinkImageRes() {
        return R.drawable.ic_shrink;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_video_view;
    }

    /**
     * quickSeekPosition is set before setUp so the new source starts at the saved position (for
     * example 120000 ms starts at two minutes); setUp, startPlayLogic and onVideoResume then load,
     * start and resume it in that order.
     */
    public void switchNextPlay(final String playUrl, final boolean cacheWithPlay, final String title,final long quickSeekPosition) {
        setSeekOnStart(quickSeekPosition);
        setUp(playUrl, cacheWithPlay, title);
        startPlayLogic();
        onVideoResume();
    }

    /**
     * TV and cartoon titles read as the channel title, two spaces, then "第N集"; variety uses "第N期";
     * any other type appends the episode title alone. For example, TV channel "X" with episode
     * title "3" gives "X  第3集".
     */
    private String getPlayTitle(int type, int origin, String channelTitle, String episodeTitle, String episodeSubTitle, int episodeSort) {
        if (type == ChannelEnums.TV.type()) {
            return channelTitle + "  " + "第" + episodeTitle + "集";
        } else if (type == ChannelEnums.VARIETY.type()) {
            return channelTitle + "  " + "第" + episodeTitle + "期";
        } else if (type == ChannelEnums.CARTOON.type()) {
            return channelTitle + "  " + "第" + episodeTitle + "集";
        } else {
            return channelTitle + "  " + episodeTitle;
        }
    }

    @Override
    protected void lockTouchLogic() {
        // The base call updates mLockCurScreen first, so the icon reflects the new lock state.
        super.lockTouchLogic();
        if (mLockCurScreen) {
            mLockScreen.setImageResource(R.drawable.ic_lock_btn);
        } else {
            mLockScreen.setImageResource(R.drawable.ic_unlock_btn);
        }
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils) {
        // An open episode picker is dismissed on every configuration change, such as a rotation.
        super.onConfigurationChanged(activity, newConfig, orientationUtils);
        if (mLandEpisodePopup != null) {
            mLandEpisodePopup.dismiss();
        }
    }

    /**
     * The play mode should be set before going fullscreen, since it is copied to the fullscreen
     * instance at that point.
     */
    public void setPlayMode(int playMode) {
        this.mPlayMode = playMode;
    }

    /**
     * Only the index changes here; next-button visibility is recomputed at the next onPrepared in
     * fullscreen or on entering fullscreen.
     */
    public void updateEpisodePosition(int episodePositon) {
        mCurrentEpisodePosition = episodePositon;
    }

    /**
     * Replaces the channel and list, and pushes the new list into the episode picker if one has
     * been created.
     */
    public void updateChannelBean(ChannelBean channelBean, List<ChannelEpisode> channelEpisode) {
        this.mChannelBean = channelBean;
        this.mChannelEpisode = channelEpisode;
        if (mLandEpisodePopup != null) {
            mLandEpisodePopup.updateChannel(channelEpisode);
        }
    }

    public void setOnVideoStreamListener(IOnVideoStreamListener onVideoStreamListener) {
        this.mOnVideoStreamListener = onVideoStreamListener;
    }

    public void setOnCastListener(IOnCastListener onCastListener) {
        this.mOnCastListener = onCastListener;
    }

    /**
     * Minimum gap in ms between next-episode switches; TOUCH_TIME holds the time of the last
     * switch and is per instance, so it is not carried over to the fullscreen copy.
     */
    private static final long WAIT_TIME = 5000L; // ms
    private long TOUCH_TIME = 0;
}
