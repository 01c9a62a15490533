// Stand-in for the FloatWindow library (not served): one draggable overlay window sized as screen fractions.
package com.yhao.floatwindow;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class FloatWindow {
    private static Window sWindow;

    /** The window built last, or a handle that is not showing when none was built (never null). */
    public static IFloatWindow get() {
        // The library gives null when no window was built. This stub gives a handle whose
        // isShowing() is false.
        return sWindow != null ? sWindow : () -> false;
    }

    /** Removes the window, if any. */
    public static void destroy() {
        if (sWindow != null) {
            sWindow.remove();
            sWindow = null;
        }
    }

    public static Builder with(Context applicationContext) {
        return new Builder(applicationContext);
    }

    public static class Builder {
        private final Context context;
        private final DisplayMetrics metrics;
        private View view;
        private int width, height, x, y, moveType, slideLeftMargin, slideRightMargin;
        private long moveDuration = 300;
        private TimeInterpolator moveInterpolator;

        Builder(Context context) {
            this.context = context;
            this.metrics = context.getResources().getDisplayMetrics();
        }

        private int size(int screenType, float ratio) {
            return (int) ((screenType == Screen.width ? metrics.widthPixels : metrics.heightPixels) * ratio);
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setWidth(int screenType, float ratio) {
            width = size(screenType, ratio);
            return this;
        }

        public Builder setHeight(int screenType, float ratio) {
            height = size(screenType, ratio);
            return this;
        }

        public Builder setX(int screenType, float ratio) {
            x = size(screenType, ratio);
            return this;
        }

        public Builder setY(int screenType, float ratio) {
            y = size(screenType, ratio);
            return this;
        }

        public Builder setMoveType(int moveType, int slideLeftMargin, int slideRightMargin) {
            this.moveType = moveType;
            this.slideLeftMargin = slideLeftMargin;
            this.slideRightMargin = slideRightMargin;
            return this;
        }

        public Builder setMoveStyle(long duration, TimeInterpolator interpolator) {
            moveDuration = duration;
            moveInterpolator = interpolator;
            return this;
        }

        /** The window is an application overlay, so it stays shown outside the app (needs the overlay permission). */
        public Builder setDesktopShow(boolean show) {
            // The argument is ignored. The library, given false, hides the window while the app is
            // in the background.
            return this;
        }

        /** Shows the window, replacing an earlier one. */
        public void build() {
            // The earlier window is silently replaced. The library keeps windows by tag and throws
            // when a second one is built under a tag already in use.
            destroy();
            sWindow = new Window(this);
            sWindow.show();
        }
    }

    private static class Window extends FrameLayout implements IFloatWindow {
        private final Builder b;
        private final WindowManager wm;
        private final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        private final int touchSlop;
        private boolean showing;
        private float downX, downY;
        private int startX, startY;
        private boolean dragging;

        Window(Builder b) {
            super(b.context);
            this.b = b;
            wm = (WindowManager) b.context.getSystemService(Context.WINDOW_SERVICE);
            touchSlop = ViewConfiguration.get(b.context).getScaledTouchSlop();
            addView(b.view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            lp.format = PixelFormat.RGBA_8888;
            lp.gravity = android.view.Gravity.TOP | android.view.Gravity.START;
            lp.width = b.width > 0 ? b.width : WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = b.height > 0 ? b.height : WindowManager.LayoutParams.WRAP_CONTENT;
            lp.x = b.x;
            lp.y = b.y;
        }

        void show() {
            try {
                wm.addView(this, lp);
                showing = true;
            } catch (RuntimeException noOverlayPermission) {
                showing = false;
            }
        }

        void remove() {
            if (showing) {
                showing = false;
                wm.removeViewImmediate(this);
            }
        }

        @Override
        public boolean isShowing() {
            return showing;
        }

        /** A drag past the touch slop moves the window instead of reaching the content. */
        @Override
        public boolean onInterceptTouchEvent(MotionEvent e) {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = e.getRawX();
                downY = e.getRawY();
                startX = lp.x;
                startY = lp.y;
                dragging = false;
            } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
                dragging = Math.abs(e.getRawX() - downX) > touchSlop || Math.abs(e.getRawY() - downY) > touchSlop;
            }
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    lp.x = startX + (int) (e.getRawX() - downX);
                    lp.y = startY + (int) (e.getRawY() - downY);
                    wm.updateViewLayout(this, lp);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (b.moveType == MoveType.slide) {
                        slideToEdge();
                    }
                    return true;
                default:
                    return true;
            }
        }

        private void slideToEdge() {
            int screenW = b.metrics.widthPixels;
            int target = lp.x + getWidth() / 2 < screenW / 2
                    ? b.slideLeftMargin : screenW - getWidth() - b.slideRightMargin;
            ValueAnimator anim = ValueAnimator.ofInt(lp.x, target).setDuration(b.moveDuration);
            if (b.moveInterpolator != null) {
                anim.setInterpolator(b.moveInterpolator);
            }
            anim.addUpdateListener(a -> {
                if (showing) {
                    lp.x = (int) a.getAnimatedValue();
                    wm.updateViewLayout(this, lp);
                }
            });
            anim.start();
        }
    }
}
