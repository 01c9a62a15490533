// Stand-in for the LoadSir library (not served): switches one wrapped view between its content and state layouts.
package com.kingja.loadsir.core;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The target is replaced in its parent (same index and layout params) by a frame holding the target and,
 * once used, one view per callback; exactly one of them is shown at a time.
 */
public class LoadService {
    private final FrameLayout mLoadLayout;
    private final View mTarget;
    private final Callback.OnReloadListener mListener;
    private final Map<Class<? extends Callback>, Callback> mCallbacks = new HashMap<>();
    private final Handler mMain = new Handler(Looper.getMainLooper());

    LoadService(View target, List<Class<? extends Callback>> callbacks, Class<? extends Callback> defaultCallback,
                Callback.OnReloadListener listener) {
        mTarget = target;
        mListener = listener;
        for (Class<? extends Callback> c : callbacks) {
            mCallbacks.put(c, newCallback(c));
        }
        mLoadLayout = new FrameLayout(target.getContext());
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            parent.removeViewAt(index);
            parent.addView(mLoadLayout, index, lp);
        }
        mLoadLayout.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        if (defaultCallback != null) {
            showCallback(defaultCallback);
        }
    }

    /** The frame that now stands where the target stood (use it as a root when the target had no parent). */
    public FrameLayout getLoadLayout() {
        return mLoadLayout;
    }

    public void showCallback(Class<? extends Callback> callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mMain.post(() -> showCallback(callback));
            return;
        }
        Callback cb = mCallbacks.get(callback);
        if (cb == null) {
            cb = newCallback(callback);
            mCallbacks.put(callback, cb);
        }
        View state = cb.getRootView(mLoadLayout.getContext(), mListener);
        if (state.getParent() == null) {
            mLoadLayout.addView(state, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        for (int i = 1; i < mLoadLayout.getChildCount(); i++) {
            View child = mLoadLayout.getChildAt(i);
            child.setVisibility(child == state ? View.VISIBLE : View.GONE);
        }
        mTarget.setVisibility(cb.getSuccessVisible() ? View.VISIBLE : View.INVISIBLE);
    }

    /** Shows the wrapped content and hides every state layout. */
    public void showSuccess() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mMain.post(this::showSuccess);
            return;
        }
        for (int i = 1; i < mLoadLayout.getChildCount(); i++) {
            mLoadLayout.getChildAt(i).setVisibility(View.GONE);
        }
        mTarget.setVisibility(View.VISIBLE);
    }

    private static Callback newCallback(Class<? extends Callback> c) {
        try {
            return c.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Callback needs a public no-arg constructor: " + c, e);
        }
    }
}
