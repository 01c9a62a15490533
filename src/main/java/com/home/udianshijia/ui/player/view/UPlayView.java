/*
 * Draws a play/pause button whose look is driven by one fraction: at 0 it shows the triangle, at 1
 * the bars, and values in between fade one out as the other fades in. play() and pause() record
 * the target state and start a ValueAnimator from the current fraction. Each animation frame
 * stores the new fraction and invalidates the view, and onDraw rebuilds both shapes from the
 * current size on every pass.
 */
package com.home.udianshijia.ui.player.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.home.udianshijia.R;

/**
 * 播放按钮: a ring with a play triangle (paused) or two pause bars (playing); play() and pause() cross-fade between
 * them over setDuration(ms). Colours and line widths come from the play_view attributes.
 */
public class UPlayView extends View {

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private int mDuration = 500;
    // 0 = play triangle, 1 = pause bars
    private float mFraction;
    /**
     * Holds the target state, not what is on screen; it flips as soon as an animation starts, so a
     * repeated call for the same state does nothing.
     */
    private boolean mPlaying;
    private ValueAnimator mAnimator;

    public UPlayView(Context context) {
        this(context, null);
    }

    public UPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.play_view);
        float density = getResources().getDisplayMetrics().density;
        mBgPaint.setColor(a.getColor(R.styleable.play_view_play_bg_line_color, 0x80FFFFFF));
        mBgPaint.setStrokeWidth(a.getDimension(R.styleable.play_view_play_bg_line_width, 2 * density));
        mPaint.setColor(a.getColor(R.styleable.play_view_play_line_color, Color.WHITE));
        mPaint.setStrokeWidth(a.getDimension(R.styleable.play_view_play_line_width, 3 * density));
        a.recycle();
        mBgPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    /** Shows the playing form (pause bars). */
    public void play() {
        animateTo(true);
    }

    /** Shows the paused form (play triangle). */
    public void pause() {
        animateTo(false);
    }

    private void animateTo(boolean playing) {
        if (playing == mPlaying) return;
        mPlaying = playing;
        // Cancelling first stops the old animator from writing mFraction alongside the new one.
        if (mAnimator != null) mAnimator.cancel();
        // Starting from mFraction lets a reversal midway continue from the current point, e.g.
        // pausing at 0.3 animates from 0.3 down to 0, still over the full duration.
        mAnimator = ValueAnimator.ofFloat(mFraction, playing ? 1f : 0f);
        mAnimator.setDuration(mDuration);
        mAnimator.addUpdateListener(animation -> {
            mFraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Inset by the ring's stroke width so the stroke stays inside the view, e.g. a 100 by 80
        // px view with a 4 px stroke gives r = 40 - 4 = 36.
        float r = Math.min(cx, cy) - mBgPaint.getStrokeWidth();
        if (r <= 0) return;
        canvas.drawCircle(cx, cy, r, mBgPaint);
        // Both glyphs scale with the radius, and s is their half-height.
        float s = r * 0.45f;
        // play triangle
        mPaint.setStyle(Paint.Style.FILL);
        // Alpha falls as mFraction rises, e.g. at 0.25 the triangle gets alpha 191 and the bars
        // 63.
        mPaint.setAlpha((int) (255 * (1 - mFraction)));
        mPath.reset();
        mPath.moveTo(cx - s * 0.6f, cy - s);
        mPath.lineTo(cx + s, cy);
        mPath.lineTo(cx - s * 0.6f, cy + s);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
        // pause bars
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAlpha((int) (255 * mFraction));
        canvas.drawLine(cx - s * 0.45f, cy - s, cx - s * 0.45f, cy + s, mPaint);
        canvas.drawLine(cx + s * 0.45f, cy - s, cx + s * 0.45f, cy + s, mPaint);
    }
}
