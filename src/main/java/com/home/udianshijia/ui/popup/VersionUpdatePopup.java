/*
 * Displays a centered upgrade dialog whose title and release note come from the AppVersion given
 * to the constructor. The upgrade button shows a toast, closes the dialog and, half a second
 * later, opens the version's file URL with an ACTION_VIEW intent. The close icon only dismisses.
 */
package com.home.udianshijia.ui.popup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.AppVersion;
import com.lxj.xpopup.core.CenterPopupView;

public class VersionUpdatePopup extends CenterPopupView {
    private AppVersion mAppVersion;

    public VersionUpdatePopup(@NonNull Context context, AppVersion version) {
        super(context);
        mAppVersion = version;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_update;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvVersionCode = findViewById(R.id.tv_version_code);
        TextView tvReleaseNote = findViewById(R.id.release_note);
        TextView btnUpgrade = findViewById(R.id.upgrade);
        ImageView ivClose = findViewById(R.id.iv_close);

        tvVersionCode.setText(mAppVersion.getTitle());
        tvReleaseNote.setText(mAppVersion.getNote());
        // The dialog is dismissed at once, while the view intent is posted to run 500 ms later on
        // the UI thread, so the toast appears before the intent starts.
        btnUpgrade.setOnClickListener(view -> {
            ToastUtils.showShort(R.string.go_download);
            ViewUtils.runOnUiThreadDelayed(() -> {
                ActivityUtils.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(mAppVersion.getFileUrl())));
            }, 500L);
            dismiss();
        });
        ivClose.setOnClickListener(view -> dismiss());
    }
}
