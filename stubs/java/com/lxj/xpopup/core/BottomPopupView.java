// Stand-in for the XPopup library (not served): a sheet that slides up from the bottom of the window.
package com.lxj.xpopup.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.TranslateAlphaAnimator;
import com.lxj.xpopup.enums.PopupAnimation;

public class BottomPopupView extends BasePopupView {
    private float mDownY;

    public BottomPopupView(@NonNull Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    @Override
    protected int getInnerLayoutId() {
        return getImplLayoutId();
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return new TranslateAlphaAnimator(getPopupContentView(), getAnimationDuration(), PopupAnimation.TranslateAlphaFromBottom);
    }

    @Override
    int contentGravity() {
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    /** With enableDrag, dragging the sheet down by a third of its height closes it. */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    void onContentAdded(View content) {
        // Dragging here is a plain touch listener on the content that closes the sheet past one
        // third of its height; XPopup's own bottom popup drags through its own drag layout
        // instead.
        content.setOnTouchListener((v, e) -> {
            if (!popupInfo.enableDrag) {
                return false;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownY = e.getRawY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    v.setTranslationY(Math.max(0f, e.getRawY() - mDownY));
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (v.getTranslationY() > v.getHeight() / 3f) {
                        dismiss();
                    } else {
                        v.animate().translationY(0f).setDuration(getAnimationDuration()).start();
                    }
                    return true;
                default:
                    return false;
            }
        });
    }
}
