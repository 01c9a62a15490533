// Stand-in for the XPopup library (not served): slide in from an edge while fading in.
package com.lxj.xpopup.animator;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;

/**
 * Fades the content in while sliding it from the right edge, or from the bottom for every other
 * animation, and reverses that on dismiss.
 */
public class TranslateAlphaAnimator extends PopupAnimator {
    public TranslateAlphaAnimator(View target, int animationDuration, PopupAnimation popupAnimation) {
        super(target, animationDuration, popupAnimation);
    }

    @Override
    public void initAnimator() {
        targetView.setAlpha(0f);
        if (popupAnimation == PopupAnimation.TranslateAlphaFromRight) {
            targetView.setTranslationX(targetView.getWidth());
        } else {
            targetView.setTranslationY(targetView.getHeight());
        }
    }

    @Override
    public void animateShow() {
        targetView.animate().translationX(0f).translationY(0f).alpha(1f).setDuration(animationDuration).start();
    }

    @Override
    public void animateDismiss() {
        boolean fromRight = popupAnimation == PopupAnimation.TranslateAlphaFromRight;
        targetView.animate().translationX(fromRight ? targetView.getWidth() : 0f)
                .translationY(fromRight ? 0f : targetView.getHeight())
                .alpha(0f).setDuration(animationDuration).start();
    }
}
