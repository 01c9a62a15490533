// Stand-in for GSYVideoPlayer's shared engine (library not served): one engine behind all player views. It decodes
// nothing: prepare posts onPrepared (or onError for an empty URL or a missing local file) on the main looper with a
// fixed nominal duration, and the position runs on the main looper's clock times the speed.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.io.File;

public class GSYVideoManager {
    /** Length every stream is given, in ms. */
    public static final long NOMINAL_DURATION = 30 * 60 * 1000L;

    private static GSYVideoManager sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private GSYBaseVideoPlayer mListener;
    private String mUrl;
    private int mToken;
    private boolean mPlaying;
    private long mBasePosition;
    private long mBaseTime;
    private long mDuration;
    private float mSpeed = 1f;

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) sInstance = new GSYVideoManager();
        return sInstance;
    }

    /** Raw/asset sources need no extra set-up here: nothing is decoded. */
    public void enableRawPlay(Context context) {
    }

    /** Leaves fullscreen if the activity shows a fullscreen player; true when it did. */
    public static boolean backFromWindowFull(Context context) {
        Activity activity = scanForActivity(context);
        if (activity == null) return false;
        View full = activity.findViewById(GSYBaseVideoPlayer.FULLSCREEN_ID);
        if (!(full instanceof GSYBaseVideoPlayer)) return false;
        ((GSYBaseVideoPlayer) full).onBackFullscreen();
        return true;
    }

    public static void releaseAllVideos() {
        GSYBaseVideoPlayer listener = instance().mListener;
        instance().releaseMediaPlayer();
        if (listener != null) listener.onCompletion();
    }

    public static void onPause() {
        if (instance().mListener != null) instance().mListener.onVideoPause();
    }

    public static void onResume() {
        if (instance().mListener != null) instance().mListener.onVideoResume(false);
    }

    public static Activity scanForActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public GSYBaseVideoPlayer listener() {
        return mListener;
    }

    public void setListener(GSYBaseVideoPlayer listener) {
        mListener = listener;
    }

    public String getUrl() {
        return mUrl;
    }

    /** The player takes the engine over: the one that had it goes back to its normal state. */
    public void prepare(GSYBaseVideoPlayer player, String url, float speed) {
        GSYBaseVideoPlayer old = mListener;
        releaseMediaPlayer();
        if (old != null && old != player) old.onCompletion();
        mListener = player;
        mUrl = url;
        mSpeed = speed > 0 ? speed : 1f;
        final int token = mToken;
        mHandler.post(() -> {
            if (token != mToken || mListener == null) return;
            if (!playable(url)) {
                mListener.onError();
            } else {
                mDuration = NOMINAL_DURATION;
                mListener.onPrepared();
            }
        });
    }

    private static boolean playable(String url) {
        if (url == null || url.trim().isEmpty()) return false;
        String path = url.startsWith("file://") ? url.substring(7) : url;
        return !path.startsWith("/") || new File(path).isFile();
    }

    public void start() {
        if (mPlaying) return;
        mBaseTime = SystemClock.uptimeMillis();
        mPlaying = true;
    }

    public void pause() {
        mBasePosition = getCurrentPosition();
        mPlaying = false;
    }

    public void seekTo(long position) {
        mBasePosition = Math.max(0, Math.min(position, mDuration));
        mBaseTime = SystemClock.uptimeMillis();
    }

    public void setSpeed(float speed) {
        mBasePosition = getCurrentPosition();
        mBaseTime = SystemClock.uptimeMillis();
        mSpeed = speed;
    }

    public long getCurrentPosition() {
        if (!mPlaying) return mBasePosition;
        return Math.min(mDuration, mBasePosition + (long) ((SystemClock.uptimeMillis() - mBaseTime) * mSpeed));
    }

    public long getDuration() {
        return mDuration;
    }

    public void releaseMediaPlayer() {
        mToken++;
        mListener = null;
        mUrl = null;
        mPlaying = false;
        mBasePosition = 0;
        mDuration = 0;
    }
}
