/*
 * Plays a downloaded episode of a channel in full screen, resuming from the episode's stored watch
 * position, and writes the position back to the download record. newInstance puts the channel and
 * episode index into the arguments. onBindView reads them, copies the stored position into the
 * channel, configures the player, then starts playback. A progress listener keeps the last
 * position and duration in fields, and saveHistory stores them on becoming invisible, on destroy
 * and on an episode switch. Leaving full screen closes the page, and playback speed arrives
 * through EventBus while the fragment is started.
 */
package com.home.udianshijia.ui.home;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.home.udianshijia.R;
import com.home.udianshijia.UApp;
import com.home.udianshijia.base.BaseLazyFragment;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.net.bean.ChannelEpisode;
import com.home.udianshijia.ui.enums.ChannelEnums;
import com.home.udianshijia.ui.event.PlayEvent;
import com.home.udianshijia.ui.player.view.BrameniaPlayer;
import com.home.udianshijia.utils.CommonConfig;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.util.ArrayList;
import java.util.List;

import jaygoo.library.m3u8downloader.control.DownloadPresenter;
import jaygoo.library.m3u8downloader.db.table.M3u8DoneInfo;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayV2LocalFragment extends BaseLazyFragment {

    private static final String TAG = "PlayV2LocalFragment";
    @BindView(R.id.videoPlayer)
    BrameniaPlayer mVideoPlayer;
    private OrientationUtils mOrientationUtils;
    /**
     * isPlay becomes true once a video is prepared, and isPause follows visibility. Rotation is
     * forwarded to the player only when both allow it.
     */
    private boolean isPlay = false;
    private boolean isPause = true;
    private ChannelBean mChannelBean;
    private int mType;
    private int mEpisodePosition;
    private List<ChannelEpisode> mChannelEpisode = new ArrayList<>();
    /**
     * Last progress reported by the player. These start as 0 and 1, are overwritten from the
     * stored record in onBindView, and are reset to 0 and 1 on an episode switch.
     */
    private long historyPosition = 0;
    private long historyDuration = 1;
    private long TOUCH_TIME = 0;
    private static final int TIME = 60 * 60;
    private static final int TIME_DEFAULT = 15 * 60 * 1000;
    private static final int TIME_DEFAULT_DIF = 2 * 1000 * 60;
    private static final int TIME_CHANNEL_DIF = 10 * 60 * 1000;
    private static final int OFFSET = 21;
    private String mPlayUrl;
    private int mChannelId;
    private String mChannelTitle;
    private M3u8DoneInfo doneInfo;

    @Override
    public Object setLayout() {
        return R.layout.fragment_play_local;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onBindView(Bundle savedInstanceState, View view) {
        // Black status bar with light mode off, matching the player background.
        BarUtils.setStatusBarColor(mActivity, Color.BLACK);
        //状态栏浅色字体
        BarUtils.setStatusBarLightMode(mActivity, false);
        GSYVideoManager.instance().enableRawPlay(UApp.getApplication());

        Bundle arguments = getArguments();
        // These keys match the ones written by newInstance; a fragment built another way has no
        // channel to read here.
        mChannelBean = arguments.getParcelable("channel");
        mEpisodePosition = arguments.getInt("episodePosition");
        mChannelEpisode = mChannelBean.getEpisode();
        mType = mChannelBean.getChannelType();
        mChannelId = (int) mChannelBean.getId();
        mChannelTitle = mChannelBean.getTitle();
        mChannelBean.setParamUrl(false);

        // With no episodes, the player is never set up and doneInfo stays null, which makes every
        // later saveHistory call return without writing.
        if (mChannelEpisode == null || mChannelEpisode.isEmpty()) {
            return;
        }

        // episodePosition must be a valid index into the episode list. The stored watch position
        // is copied into the channel so startPlayLogic and onPrepared can seek to it, and kept
        // for saveHistory until the first progress callback.
        doneInfo = mChannelEpisode.get(mEpisodePosition).getDoneInfo();
        mChannelBean.setHistoryPosition(doneInfo.getWatchPosition());
        mChannelBean.setHistoryDuration(doneInfo.getWatchDuration());
        historyPosition = doneInfo.getWatchPosition();
        historyDuration = doneInfo.getWatchDuration();

        mPlayUrl = mChannelEpisode.get(mEpisodePosition).getPlayUrl();


        mVideoPlayer.updateEpisodePosition(mEpisodePosition);
        // Options and callbacks are attached before startPlayLogic, so the first onPrepared and
        // progress callbacks already reach this fragment.
        initVideoPlayer();
        startPlayLogic(mPlayUrl);
    }

    private void initVideoPlayer() {
        //外部辅助的旋转，帮助全屏
        mOrientationUtils = new OrientationUtils(mActivity, mVideoPlayer);


        GSYVideoOptionBuilder builder = new GSYVideoOptionBuilder();
        builder.setIsTouchWiget(true)
                .setIsTouchWigetFull(true)//	当全屏播放时，是否可以滑动调整
                .setLockLand(false)//全屏时不锁定横屏
                .setAutoFullWithSize(false)//是否根据视频宽高决定全屏方向
                .setShowFullAnimation(false)//全屏动画
                .setNeedLockFull(true)//全屏时是否需要锁屏按钮
                .setSeekRatio(16);//  触摸快进比例
        builder.setRotateWithSystem(true)//是否跟随系统旋转设置
                .setOnlyRotateLand(true)//是否只旋转为横屏
                .setNeedOrientationUtils(true)//是否使用内置的旋转工具
                .setRotateViewAuto(true)//是否开启自动旋转
                .setReleaseWhenLossAudio(false)
                .setNeedShowWifiTip(true)//是否需要显示非wifi提醒
                .setShowPauseCover(true)//显示暂停播放的封面

                .setCacheWithPlay(false)//是否边播边缓存

                .setGSYVideoProgressListener((progress, secProgress, currentPosition, duration) -> {
                    historyPosition = currentPosition;
                    historyDuration = duration;
                })
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        isPlay = true;
                        // Seeks again to the channel's stored position once the stream is ready.
                        // After an episode switch, saveHistory has set that position to 0, so the
                        // new episode starts from the beginning.
                        CommonConfig.addPlayInsertAdResidueCount();

                        mVideoPlayer.seekTo(mChannelBean.getHistoryPosition());
                    }
                }).setLockClickListener((view, lock) -> {
            // While the lock button is on, the orientation helper is disabled, so device rotation
            // cannot change the full-screen orientation.
            if (mOrientationUtils != null) {
                //配合下方的onConfigurationChanged
                mOrientationUtils.setEnable(!lock);
            }
        }).build(mVideoPlayer);

        //设置播放模式
        mVideoPlayer.setPlayMode(BrameniaPlayer.PLAY_MODE_LOCAL);

        //延迟进入横屏全屏
        ViewUtils.runOnUiThreadDelayed(() -> {
            // Runs 50 ms later on the UI thread, after onBindView has returned and playback has
            // been requested. It rotates to landscape and enters window full screen with the
            // action bar and status bar hidden.
            mOrientationUtils.resolveByClick();
            mVideoPlayer.startWindowFullscreen(mActivity, true, true);
        }, 50);


        //退出全屏时关闭页面
        mVideoPlayer.setBackFromFullScreenListener(view -> {
            // The page exists only in full screen: leaving it restores the player and then pops
            // this fragment.
            mVideoPlayer.onBackFullscreen();
            pop();
        });

        // The player reports the index of the newly chosen episode, which must be valid in
        // mChannelEpisode. The URL and download record switch to it, progress resets to 0 of 1,
        // and saveHistory writes those values into the new episode's record immediately.
        mVideoPlayer.setOnVideoStreamListener(position -> {
            mEpisodePosition = position;
            mPlayUrl = mChannelEpisode.get(mEpisodePosition).getPlayUrl();
            doneInfo = mChannelEpisode.get(mEpisodePosition).getDoneInfo();
            historyPosition = 0;
            historyDuration = 1;
            saveHistory();
        });


    }

    /**
     * Builds the display title from the channel title, two spaces and the episode title. For
     * example, channel "A" with episode title "3" gives "A  第3集" for TV and cartoon and "A  第3期"
     * for variety. Any other type gets "A  3".
     */
    private void startPlayLogic(String url) {
        String name;
        if (mType == ChannelEnums.TV.type()) {
            name = mChannelTitle + "  " + "第" + mChannelEpisode.get(mEpisodePosition).getTitle() + "集";
        } else if (mType == ChannelEnums.VARIETY.type()) {
            name = mChannelTitle + "  " + "第" + mChannelEpisode.get(mEpisodePosition).getTitle() + "期";
        } else if (mType == ChannelEnums.CARTOON.type()) {
            name = mChannelTitle + "  " + "第" + mChannelEpisode.get(mEpisodePosition).getTitle() + "集";
        } else {
            name = mChannelTitle + "  " + mChannelEpisode.get(mEpisodePosition).getTitle();
        }

        mVideoPlayer.updateChannelBean(mChannelBean, mChannelEpisode);
        // Starts at the stored position; onPrepared repeats the seek once the source is ready.
        mVideoPlayer.setSeekOnStart(mChannelBean.getHistoryPosition());
        // Sets up the source with caching off, matching the builder's setCacheWithPlay(false).
        mVideoPlayer.setUp(url, false, name);
        //开始播放
        mVideoPlayer.startPlayLogic();


    }

    /**
     * Writes the current progress into the in-memory channel and persists it to the download
     * record, identified by its task data. It returns early when there is no channel, no episodes
     * or no record.
     */
    private void saveHistory() {
        if (mChannelBean == null || mChannelEpisode == null || mChannelEpisode.isEmpty()) {
            return;
        }
        if (doneInfo == null) {
            return;
        }
        mChannelBean.setHistoryEpisode(mEpisodePosition);
        mChannelBean.setHistoryPosition(historyPosition);
        mChannelBean.setHistoryDuration(historyDuration);
        DownloadPresenter.updateDoneWatch(
                doneInfo.getTaskData(),
                historyPosition,
                historyDuration);
    }

    private void updateFaviorState() {
        // The favourite flag is true exactly when CommonConfig finds a saved entry for this
        // channel.
        if (CommonConfig.getFaviorChannel(mChannelBean) != null) {
            mChannelBean.setFavior(true);
        } else {
            mChannelBean.setFavior(false);
        }

    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (mVideoPlayer != null) {
            mVideoPlayer.onVideoResume(true);
        }
        // Marks the page as visible so onConfigurationChanged forwards rotations again.
        isPause = false;
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        //退出播放界面时，将播放暂停
        ViewUtils.runOnUiThreadDelayed(() -> {
            if (mVideoPlayer != null) {
                mVideoPlayer.onVideoPause();
            }
        }, 200);
        isPause = true;

        saveHistory();
    }

    @Override
    protected void onRetryBtnClick() {
        super.onRetryBtnClick();

        // initData is empty, so a retry only runs the base class behaviour.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoPlayer != null) {
            // The player is released before saving; saveHistory reads only the progress fields,
            // which the release does not clear.
            mVideoPlayer.release();
        }
        if (mOrientationUtils != null) mOrientationUtils.releaseListener();

        saveHistory();
        // Restores the transparent status bar that other pages use, undoing the black bar set in
        // onBindView.
        BarUtils.setStatusBarColor(mActivity, Color.TRANSPARENT);


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
//如果旋转了就全屏
        if (isPlay && !isPause) {
            mVideoPlayer.onConfigurationChanged(mActivity, newConfig, mOrientationUtils);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlayEvent playEvent) {
        String type = playEvent.getType();
        // Only "play_speed" is handled, and its message must be a Float. Other event types are
        // ignored.
        switch (type) {
            case "play_speed": {
                if (mVideoPlayer != null) {
                    mVideoPlayer.setSpeed((Float) playEvent.getMessage());
                }
                break;
            }


        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registered between onStart and onStop, so speed events are delivered only while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public boolean onBackPressedSupport() {
        // Leaves full screen first; returning false means the back press is not consumed, so the
        // default back handling still runs.
        mVideoPlayer.onBackFullscreen();
        return false;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // 不使用转场动画
        return new DefaultNoAnimator();
    }

    /**
     * 本地视频播放
     *
     * @param channel         频道
     * @param episodePosition 集数位置
     * @return 播放页面
     */

    public static PlayV2LocalFragment newInstance(ChannelBean channel, int episodePosition) {
        // The keys stored here are the ones onBindView reads. The index must point into the
        // channel's episode list.
        PlayV2LocalFragment fragment = new PlayV2LocalFragment();
        Bundle args = new Bundle();
        args.putParcelable("channel", channel);
        args.putInt("episodePosition", episodePosition);
        fragment.setArguments(args);
        return fragment;
    }
}
