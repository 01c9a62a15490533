/*
 * A dialog themed by dialog_style whose content, the loading layout, is set at construction, so
 * callers only show and dismiss it.
 */
package com.home.udianshijia.ui.player.view;

import android.app.Activity;
import android.app.Dialog;

import com.home.udianshijia.R;

/**
 * A loading spinner dialog (layout_loading_dialog in dialog_style).
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Activity activity) {
        super(activity, R.style.dialog_style);
        setContentView(R.layout.layout_loading_dialog);
    }
}
