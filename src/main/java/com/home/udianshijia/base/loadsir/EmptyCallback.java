/*
 * LoadSir page state that inflates the empty-data layout; onReloadEvent returns true, which
 * consumes taps on it so the registered reload listener is not invoked.
 */
package com.home.udianshijia.base.loadsir;

import android.content.Context;
import android.view.View;

import com.home.udianshijia.R;
import com.kingja.loadsir.callback.Callback;

public class EmptyCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.base_layout_empty;
    }

    @Override
    protected boolean onReloadEvent(Context context, View view) {
        return true;
    }

    @Override
    public boolean getSuccessVisible() {
        return super.getSuccessVisible();
    }
}
