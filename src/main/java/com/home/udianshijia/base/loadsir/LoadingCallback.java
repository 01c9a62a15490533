/*
 * LoadSir page state that inflates the loading layout while content is fetched.
 */
package com.home.udianshijia.base.loadsir;

import android.content.Context;
import android.view.View;

import com.home.udianshijia.R;
import com.kingja.loadsir.callback.Callback;

public class LoadingCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.base_layout_loading;
    }

    @Override
    protected boolean onReloadEvent(Context context, View view) {
        // Returning true consumes taps, so touching the loading view does not fire the reload
        // listener.
        return true;
    }

    @Override
    public boolean getSuccessVisible() {
        return super.getSuccessVisible();
    }
}
