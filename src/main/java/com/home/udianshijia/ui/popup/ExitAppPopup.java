/*
 * Centred XPopup dialog built from the popup_exit_app layout. The exit button closes the dialog
 * and then calls the registered OnExitAppListener; the other button only closes the dialog.
 */
package com.home.udianshijia.ui.popup;

import android.content.Context;

import androidx.annotation.NonNull;

import com.home.udianshijia.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * Asks whether to leave the app: tv_exit leaves (the listener), tv_no_exit stays.
 */
public class ExitAppPopup extends CenterPopupView {

    public interface OnExitAppListener {
        void onExit();
    }

    /**
     * Optional and set through setExitAppListener; while it is null, the exit button does nothing
     * beyond closing the dialog.
     */
    private OnExitAppListener mExitAppListener;

    public ExitAppPopup(@NonNull Context context) {
        super(context);
    }

    public void setExitAppListener(OnExitAppListener listener) {
        mExitAppListener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_exit_app;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The dialog is dismissed before the listener is notified.
        findViewById(R.id.tv_exit).setOnClickListener(v -> {
            dismiss();
            if (mExitAppListener != null) {
                mExitAppListener.onExit();
            }
        });
        findViewById(R.id.tv_no_exit).setOnClickListener(v -> dismiss());
    }
}
