/*
 * Sets up the main screen. It lays out the container, starts a DLNA device search and, after a 100
 * ms delay, loads SplashFragment as the root fragment with the intent's "download_ui" extra. It
 * also starts DownloadService unless the activity manager already lists it as running.
 */
package com.home.udianshijia;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.cast.dlna.dmc.DLNACastManager;
import com.blankj.utilcode.util.ViewUtils;
import com.home.udianshijia.base.BaseActivity;
import com.home.udianshijia.ui.service.DownloadService;

import java.util.List;

import me.yokeyword.fragmentation.SupportHelper;

public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        DLNACastManager.getInstance().search(null, 15);
        //延迟100ms显示
        ViewUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                // Splash is loaded only on a fresh start; after recreation the fragment manager
                // restores the existing fragments, and the lookup below also avoids stacking a
                // second SplashFragment.
                if (savedInstanceState == null) {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    SplashFragment splashFragment = SupportHelper.findFragment(getSupportFragmentManager(), SplashFragment.class);
                    if (splashFragment == null) {
                        String flag = "";
                        Intent intent = getIntent();
                        if (intent != null) {
                            // The flag stays "" when there is no intent and may become null when
                            // the extra is absent; SplashFragment shows the normal splash for
                            // both.
                            flag = intent.getStringExtra("download_ui");
                        }
                        getSupportDelegate().loadRootFragment(R.id.layout_delegate_container, SplashFragment.newInstance(flag));
                    }
                }
            }
        }, 100);

        if (!isServiceRunning(DownloadService.class)) {
            Intent intent = new Intent(this, DownloadService.class);
            startService(intent);
        }

    }

    /**
     * 服务是否存活
     */
    private boolean isServiceRunning(Class<?> cls) {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Matches by fully qualified class name against every service the system reports, so any
        // running DownloadService instance counts.
        List<ActivityManager.RunningServiceInfo> runningServices = activityManager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServices) {
            if (cls.getName().equals(runningServiceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
