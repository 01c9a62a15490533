// Stand-in for AVLoadingIndicatorView (not served): three dots pulsing in turn while shown.
package com.wang.avi;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 3f);
    private float mPhase;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    /**
     * The attributes go only to View here, so an indicator name or colour set in XML has no effect
     * and the view always draws three white dots. The library reads both attributes and draws the
     * indicator they name.
     */
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mAnimator.setDuration(900);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(a -> {
            mPhase = (float) a.getAnimatedValue();
            invalidate();
        });
    }

    /** Makes the view visible and starts the animation. */
    public void show() {
        setVisibility(VISIBLE);
        if (!mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    /** Stops the animation and hides the view. */
    public void hide() {
        mAnimator.cancel();
        setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        mAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getWidth() / 3f;
        float maxR = Math.min(step, getHeight()) / 2f * 0.8f;
        for (int i = 0; i < 3; i++) {
            float d = Math.abs(mPhase - i - 0.5f);               // 0 when this dot's turn is at its peak
            float scale = 1f - Math.min(d, 1.5f) / 1.5f * 0.6f;  // 0.4 .. 1
            canvas.drawCircle(step * i + step / 2f, getHeight() / 2f, maxR * scale, mPaint);
        }
    }
}
