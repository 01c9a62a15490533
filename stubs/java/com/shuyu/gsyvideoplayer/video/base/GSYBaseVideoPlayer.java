// Stand-in for GSYVideoPlayer's base player (library not served): keeps URL, title, state, speed, seek-on-start and
// the fullscreen copy, and drives the one shared engine (GSYVideoManager); it decodes nothing. While a fullscreen copy
// shows, the inline player forwards pause/resume/seek/speed to it and counts as fullscreen.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

public abstract class GSYBaseVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    /**
     * The library also has a buffering state (3) that this stub never sets, so setStateAndUi never
     * calls changeUiToPlayingBufferingShow.
     */
    public static final int CURRENT_STATE_ERROR = 7;
    /** Id of the fullscreen copy inside the activity's content view. */
    public static final int FULLSCREEN_ID = View.generateViewId();

    protected Context mContext;
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mUrl;
    protected String mTitle;
    protected boolean mCache;
    protected float mSpeed = 1f;
    protected long mSeekOnStart;
    protected boolean mPauseBeforePrepared;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mNeedLockFull;
    protected GSYSampleCallBack mVideoAllCallBack;
    protected GSYVideoProgressListener mGSYVideoProgressListener;
    protected LockClickListener mLockClickListener;
    protected View.OnClickListener mBackFromFullScreenListener;
    /** On the inline player: its fullscreen copy while it shows. */
    protected GSYVideoPlayer mFullscreenCopy;
    /** On a fullscreen copy: the inline player it was made from. */
    protected GSYBaseVideoPlayer mInlinePlayer;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mProgressTick = new Runnable() {
        @Override
        public void run() {
            GSYVideoManager engine = GSYVideoManager.instance();
            if (engine.listener() != GSYBaseVideoPlayer.this || mCurrentState != CURRENT_STATE_PLAYING) return;
            long position = engine.getCurrentPosition();
            long duration = engine.getDuration();
            long percent = duration > 0 ? position * 100 / duration : 0;
            setProgressAndTime(position, duration);
            if (mGSYVideoProgressListener != null) {
                // The buffered percent is passed as the played percent, since nothing is buffered
                // in this stub; the library reports the real buffer level there.
                mGSYVideoProgressListener.onProgress(percent, percent, position, duration);
            }
            if (duration > 0 && position >= duration) {
                onAutoCompletion();
            } else {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    /**
     * This only stores the context, while the library's init also inflates getLayoutId() into the
     * view, which this method does not do.
     */
    protected void init(Context context) {
        mContext = context;
    }

    public abstract int getLayoutId();

    protected abstract void changeUiToNormal();

    protected abstract void changeUiToPreparingShow();

    protected abstract void changeUiToPlayingShow();

    protected abstract void changeUiToPauseShow();

    protected abstract void changeUiToPlayingBufferingShow();

    protected abstract void changeUiToCompleteShow();

    protected abstract void changeUiToError();

    protected abstract void updateStartImage();

    protected abstract void setProgressAndTime(long position, long duration);

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        mHandler.removeCallbacks(mProgressTick);
        switch (state) {
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                mHandler.post(mProgressTick);
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                break;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                break;
            default:
                changeUiToNormal();
                break;
        }
        updateStartImage();
    }

    private boolean isEngineListener() {
        return GSYVideoManager.instance().listener() == this;
    }

    /** Keeps playing (returns false) when this player already plays the same URL. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        if (isEngineListener()) {
            boolean active = mCurrentState == CURRENT_STATE_PREPAREING || mCurrentState == CURRENT_STATE_PLAYING
                    || mCurrentState == CURRENT_STATE_PAUSE;
            if (active && url != null && url.equals(mUrl)) return false;
            GSYVideoManager.instance().releaseMediaPlayer();
        }
        mUrl = url;
        mCache = cacheWithPlay;
        mTitle = title;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public void startPlayLogic() {
        mPauseBeforePrepared = false;
        GSYVideoManager.instance().prepare(this, mUrl, mSpeed);
        setStateAndUi(CURRENT_STATE_PREPAREING);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onStartPrepared(mUrl, mTitle, this);
    }

    /** Engine: the stream is ready. Starts it (at the seek-on-start position) unless paused meanwhile. */
    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) return;
        GSYVideoManager engine = GSYVideoManager.instance();
        if (mSeekOnStart > 0) {
            engine.seekTo(mSeekOnStart);
            mSeekOnStart = 0;
        }
        if (mPauseBeforePrepared) {
            setStateAndUi(CURRENT_STATE_PAUSE);
        } else {
            engine.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
        if (mVideoAllCallBack != null) mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
    }

    /** Engine: the position reached the end. */
    public void onAutoCompletion() {
        GSYVideoManager.instance().pause();
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
    }

    /** Engine: released, or taken over by another player. */
    public void onCompletion() {
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    /** Engine: the stream can't be played. */
    public void onError() {
        setStateAndUi(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onPlayError(mUrl, mTitle, this);
    }

    public void onVideoPause() {
        if (mFullscreenCopy != null) {
            mFullscreenCopy.onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseBeforePrepared = true;
        } else if (mCurrentState == CURRENT_STATE_PLAYING && isEngineListener()) {
            GSYVideoManager.instance().pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        onVideoResume(true);
    }

    /** The engine keeps the position while paused, so there is nothing to seek back to. */
    public void onVideoResume(boolean seek) {
        if (mFullscreenCopy != null) {
            mFullscreenCopy.onVideoResume(seek);
            return;
        }
        mPauseBeforePrepared = false;
        if (mCurrentState == CURRENT_STATE_PAUSE && isEngineListener()) {
            GSYVideoManager.instance().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    public void seekTo(long position) {
        if (mFullscreenCopy != null) {
            mFullscreenCopy.seekTo(position);
        } else if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mSeekOnStart = position;
        } else if ((mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) && isEngineListener()) {
            GSYVideoManager.instance().seekTo(position);
            setProgressAndTime(GSYVideoManager.instance().getCurrentPosition(), GSYVideoManager.instance().getDuration());
        }
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
        if (mFullscreenCopy != null) mFullscreenCopy.setSpeed(speed);
        if (isEngineListener()) GSYVideoManager.instance().setSpeed(speed);
    }

    public void release() {
        if (mFullscreenCopy != null) {
            if (mFullscreenCopy.getParent() instanceof ViewGroup) ((ViewGroup) mFullscreenCopy.getParent()).removeView(mFullscreenCopy);
            mFullscreenCopy.release();
            mFullscreenCopy = null;
        }
        if (isEngineListener()) GSYVideoManager.instance().releaseMediaPlayer();
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public void setVideoAllCallBack(GSYSampleCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mGSYVideoProgressListener = listener;
    }

    public void setLockClickListener(LockClickListener listener) {
        mLockClickListener = listener;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    /** Called when the fullscreen copy's back button is pressed (instead of just leaving fullscreen). */
    public void setBackFromFullScreenListener(View.OnClickListener listener) {
        mBackFromFullScreenListener = listener;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen || mFullscreenCopy != null;
    }

    /**
     * Builds the fullscreen copy as this player's own class (its (Context, Boolean) constructor), gives it this
     * player's URL, state, speed and listeners, lays it over the activity's content and hands it the engine.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // actionBar and statusBar are ignored in this stub, while the library hides the action bar
        // and the status bar when they are true.
        if (mFullscreenCopy != null) return mFullscreenCopy;
        Activity activity = GSYVideoManager.scanForActivity(context);
        ViewGroup content = activity.findViewById(android.R.id.content);
        GSYVideoPlayer copy;
        try {
            copy = (GSYVideoPlayer) getClass().getConstructor(Context.class, Boolean.class).newInstance(activity, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("fullscreen player needs a (Context, Boolean) constructor", e);
        }
        copy.setId(FULLSCREEN_ID);
        cloneParams(this, copy);
        copy.mInlinePlayer = this;
        mFullscreenCopy = copy;
        content.addView(copy, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (isEngineListener()) GSYVideoManager.instance().setListener(copy);
        copy.setStateAndUi(mCurrentState);
        return copy;
    }

    private static void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mUrl = from.mUrl;
        to.mTitle = from.mTitle;
        to.mCache = from.mCache;
        to.mSpeed = from.mSpeed;
        to.mSeekOnStart = from.mSeekOnStart;
        to.mPauseBeforePrepared = from.mPauseBeforePrepared;
        to.mNeedLockFull = from.mNeedLockFull;
        to.mVideoAllCallBack = from.mVideoAllCallBack;
        to.mGSYVideoProgressListener = from.mGSYVideoProgressListener;
        to.mLockClickListener = from.mLockClickListener;
        to.mBackFromFullScreenListener = from.mBackFromFullScreenListener;
    }

    /** Leaves fullscreen: on a copy it asks its inline player, on the inline player it removes its copy. */
    public void onBackFullscreen() {
        if (mInlinePlayer != null) {
            mInlinePlayer.clearFullscreenLayout();
        } else if (mFullscreenCopy != null) {
            clearFullscreenLayout();
        } else if (mIfCurrentIsFullscreen && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    protected void clearFullscreenLayout() {
        GSYVideoPlayer copy = mFullscreenCopy;
        mFullscreenCopy = null;
        ViewGroup vp = copy != null && copy.getParent() instanceof ViewGroup ? (ViewGroup) copy.getParent() : null;
        resolveNormalVideoShow(copy, vp, copy);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, this);
    }

    /** Removes the fullscreen copy and takes back its URL, state and speed (and the engine if the copy had it). */
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        if (oldF != null && vp != null) vp.removeView(oldF);
        GSYVideoManager engine = GSYVideoManager.instance();
        if (gsyVideoPlayer != null && engine.listener() != this) {
            cloneParams(gsyVideoPlayer, this);
            if (engine.listener() == gsyVideoPlayer) engine.setListener(this);
            setStateAndUi(gsyVideoPlayer.mCurrentState);
        }
    }

    /** Follows a rotation: landscape opens fullscreen, portrait leaves it (not while rotation is disabled). */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils) {
        if (orientationUtils != null && !orientationUtils.isEnable()) return;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!isIfCurrentIsFullscreen()) startWindowFullscreen(activity, true, true);
        } else if (isIfCurrentIsFullscreen()) {
            GSYVideoManager.backFromWindowFull(activity);
        }
    }
}
