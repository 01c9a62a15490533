// Stand-in for GSYVideoPlayer's control layer (library not served): inflates getLayoutId() and looks up the standard
// widgets by the app's ids (any may be missing), wires start / fullscreen / back / lock / seek bar, surface gestures
// (tap toggles the widgets, long press and finger-up hooks) and shows position and duration.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.home.udianshijia.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.util.Locale;

public abstract class GSYVideoPlayer extends GSYBaseVideoPlayer {
    // No field initialisers here: init() runs from the base constructor, before they would.
    protected View mStartButton;
    protected ViewGroup mTextureViewContainer;
    protected View mThumbImageViewLayout;
    protected TextView mTitleTextView;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected ImageView mLockScreen;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected SeekBar mProgressBar;
    protected ProgressBar mBottomProgressBar;
    protected View mLoadingProgressBar;
    protected boolean mLockCurScreen;
    /** The GSYVideoType show type last applied; there is no picture to scale. */
    protected int mShowType;

    public GSYVideoPlayer(Context context) {
        super(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        View.inflate(context, getLayoutId(), this);
        mStartButton = findViewById(R.id.start);
        mTextureViewContainer = findViewById(R.id.surface_container);
        mThumbImageViewLayout = findViewById(R.id.thumb);
        mTitleTextView = findViewById(R.id.title);
        mBackButton = findViewById(R.id.back);
        mFullscreenButton = findViewById(R.id.fullscreen);
        mTopContainer = findViewById(R.id.layout_top);
        mBottomContainer = findViewById(R.id.layout_bottom);
        mLockScreen = findViewById(R.id.lock_screen);
        mCurrentTimeTextView = findViewById(R.id.current);
        mTotalTimeTextView = findViewById(R.id.total);
        mProgressBar = findViewById(R.id.progress);
        mBottomProgressBar = findViewById(R.id.bottom_progressbar);
        mLoadingProgressBar = findViewById(R.id.loading);
        mShowType = GSYVideoType.getShowType();

        if (mStartButton != null) mStartButton.setOnClickListener(v -> clickStartIcon());
        if (mFullscreenButton != null) {
            int res = mIfCurrentIsFullscreen ? getShrinkImageRes() : getEnlargeImageRes();
            if (res != 0) mFullscreenButton.setImageResource(res);
            mFullscreenButton.setOnClickListener(v -> {
                if (mIfCurrentIsFullscreen) onBackFullscreen();
                else startWindowFullscreen(getContext(), true, true);
            });
        }
        if (mBackButton != null) mBackButton.setOnClickListener(v -> {
            if (!mIfCurrentIsFullscreen) return;
            if (mBackFromFullScreenListener != null) mBackFromFullScreenListener.onClick(v);
            else onBackFullscreen();
        });
        if (mLockScreen != null) mLockScreen.setOnClickListener(v -> lockTouchLogic());
        if (mProgressBar != null) mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekTo(GSYVideoManager.instance().getDuration() * seekBar.getProgress() / seekBar.getMax());
            }
        });
        GestureDetector gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onClickUiToggle();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (!mLockCurScreen) touchLongPress(e);
            }
        });
        View surface = mTextureViewContainer != null ? mTextureViewContainer : this;
        surface.setOnTouchListener((v, event) -> {
            gestures.onTouchEvent(event);
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) touchSurfaceUp();
            return true;
        });
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    private void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
        } else if (mCurrentState != CURRENT_STATE_PREPAREING && mUrl != null) {
            startPlayLogic();
        }
    }

    private void onClickUiToggle() {
        if (mLockCurScreen) {
            setViewShowState(mLockScreen, mLockScreen != null && mLockScreen.getVisibility() == VISIBLE ? GONE : VISIBLE);
        } else if (mTopContainer != null && mTopContainer.getVisibility() == VISIBLE) {
            hideAllWidget();
        } else {
            setStateAndUi(mCurrentState);
        }
    }

    @Override
    protected void setStateAndUi(int state) {
        if (mTitleTextView != null) mTitleTextView.setText(mTitle);
        super.setStateAndUi(state);
    }

    /** Long press on the surface. */
    protected void touchLongPress(MotionEvent e) {
    }

    /** Finger lifted from the surface. */
    protected void touchSurfaceUp() {
    }

    /** Toggles the lock: while locked only the lock button reacts. */
    protected void lockTouchLogic() {
        mLockCurScreen = !mLockCurScreen;
        if (mLockCurScreen) {
            hideAllWidget();
            setViewShowState(mLockScreen, VISIBLE);
        } else {
            setStateAndUi(mCurrentState);
        }
        if (mLockClickListener != null) mLockClickListener.onClick(mLockScreen, mLockCurScreen);
    }

    protected abstract void hideAllWidget();

    protected void setViewShowState(View view, int visibility) {
        if (view != null) view.setVisibility(visibility);
    }

    /** Re-reads the global GSYVideoType show type. */
    protected void changeTextureViewShowType() {
        mShowType = GSYVideoType.getShowType();
    }

    @Override
    protected void setProgressAndTime(long position, long duration) {
        int percent = duration > 0 ? (int) (position * 100 / duration) : 0;
        if (mProgressBar != null && !mProgressBar.isPressed()) mProgressBar.setProgress(percent * mProgressBar.getMax() / 100);
        if (mBottomProgressBar != null) mBottomProgressBar.setProgress(percent * mBottomProgressBar.getMax() / 100);
        if (mCurrentTimeTextView != null) mCurrentTimeTextView.setText(stringForTime(position));
        if (mTotalTimeTextView != null) mTotalTimeTextView.setText(stringForTime(duration));
    }

    private static String stringForTime(long ms) {
        long s = ms / 1000;
        return s >= 3600 ? String.format(Locale.ROOT, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.ROOT, "%02d:%02d", s / 60, s % 60);
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    /** Fullscreen-button icon of the inline player (0: keep the layout's). */
    public int getEnlargeImageRes() {
        // Always 0 in this stub, so the layout's own icon stays. The library instead returns its
        // built-in enlarge drawable unless another icon was set.
        return 0;
    }

    /** Fullscreen-button icon of the fullscreen copy (0: keep the layout's). */
    public int getShrinkImageRes() {
        // Always 0 in this stub, so the layout's own icon stays. The library instead returns its
        // built-in shrink drawable unless another icon was set.
        return 0;
    }
}
