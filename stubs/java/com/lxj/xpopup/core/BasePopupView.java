// Stand-in for the XPopup library (not served): a popup drawn over the activity window.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;

import com.lxj.xpopup.animator.PopupAnimator;

/**
 * A full-window overlay (dimmed unless hasShadowBg(false)) added to the activity's content view, so it
 * also covers views added there before it, such as a fullscreen player. Its single child is the content,
 * inflated on the first show from {@link #getInnerLayoutId()}; {@link #onCreate()} runs once after that.
 * A tap outside the content or back dismisses it.
 */
public class BasePopupView extends FrameLayout {
    private static final int SHADOW = 0x80000000;
    public PopupInfo popupInfo = new PopupInfo();
    private boolean mCreated;
    private boolean mShowing;
    private PopupAnimator mAnimator;
    private OnBackPressedCallback mBackCallback;

    public BasePopupView(@NonNull Context context) {
        super(context);
    }

    /** Layout of the content; 0 when the content was added in code. */
    protected int getInnerLayoutId() {
        return 0;
    }

    /** Cap of the content height in px; 0 = no cap. */
    protected int getMaxHeight() {
        return 0;
    }

    protected void onCreate() {
    }

    /** Called after the popup left the screen. */
    protected void onDismiss() {
    }

    /** Animation of the content; null = the popup only fades. */
    protected PopupAnimator getPopupAnimator() {
        return null;
    }

    public View getPopupContentView() {
        return getChildAt(0);
    }

    public int getAnimationDuration() {
        return popupInfo.animationDuration;
    }

    public boolean isShow() {
        return mShowing;
    }

    /** Gravity given to the content inside the overlay; -1 keeps the layout's own. */
    int contentGravity() {
        return -1;
    }

    void onContentAdded(View content) {
    }

    public BasePopupView show() {
        Activity activity = findActivity(getContext());
        if (mShowing || activity == null) {
            return this;
        }
        if (getChildCount() == 0 && getInnerLayoutId() != 0) {
            addView(LayoutInflater.from(getContext()).inflate(getInnerLayoutId(), this, false));
        }
        View content = getPopupContentView();
        if (!mCreated && content != null) {
            content.setClickable(true); // taps on the content must not reach the overlay
            if (contentGravity() != -1) {
                ((LayoutParams) content.getLayoutParams()).gravity = contentGravity();
            }
            onContentAdded(content);
        }
        setBackgroundColor(popupInfo.hasShadowBg ? SHADOW : Color.TRANSPARENT);
        setOnClickListener(v -> {
            if (popupInfo.dismissOnTouchOutside) {
                dismiss();
            }
        });
        mShowing = true;
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup root = activity.findViewById(android.R.id.content);
        root.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (!mCreated) {
            mCreated = true;
            onCreate();
        }
        if (activity instanceof ComponentActivity) {
            mBackCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    dismiss();
                }
            };
            ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(mBackCallback);
        }
        setAlpha(0f);
        post(() -> {
            if (!mShowing) {
                return;
            }
            animate().alpha(1f).setDuration(getAnimationDuration()).start();
            mAnimator = getPopupAnimator();
            if (mAnimator != null) {
                mAnimator.initAnimator();
                mAnimator.animateShow();
            }
        });
        return this;
    }

    /** Animates out, removes the popup, then calls {@link #onDismiss()}; does nothing when not showing. */
    public void dismiss() {
        if (!mShowing) {
            return;
        }
        mShowing = false;
        if (mBackCallback != null) {
            mBackCallback.remove();
            mBackCallback = null;
        }
        animate().alpha(0f).setDuration(getAnimationDuration()).start();
        if (mAnimator != null) {
            mAnimator.animateDismiss();
        }
        postDelayed(() -> {
            if (mShowing) {
                return;
            }
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
            onDismiss();
        }, getAnimationDuration());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View content = getPopupContentView();
        int max = getMaxHeight();
        if (content != null && max > 0 && content.getMeasuredHeight() > max) {
            content.measure(MeasureSpec.makeMeasureSpec(content.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(max, MeasureSpec.EXACTLY));
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
