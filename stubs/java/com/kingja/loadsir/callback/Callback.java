// Stand-in for the LoadSir library (not served): one state layout (loading, empty, error...) of a LoadService.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class Callback {
    public interface OnReloadListener {
        void onReload(View v);
    }

    private View mRootView;

    /** Layout id of this state. */
    protected abstract int onCreateView();

    /** True consumes a tap on the state layout; false (default) lets it run the reload listener. */
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    /** Whether the content stays visible under this state layout. */
    public boolean getSuccessVisible() {
        return false;
    }

    /** The state layout, inflated on first use; a tap on it goes to {@link #onReloadEvent} then the listener. */
    public View getRootView(Context context, OnReloadListener listener) {
        if (mRootView == null) {
            mRootView = LayoutInflater.from(context).inflate(onCreateView(), null, false);
            mRootView.setOnClickListener(v -> {
                if (!onReloadEvent(context, v) && listener != null) {
                    listener.onReload(v);
                }
            });
        }
        return mRootView;
    }
}
