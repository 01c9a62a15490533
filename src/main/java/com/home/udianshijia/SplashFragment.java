/*
 * Shows a splash screen with a tappable countdown label, then replaces itself with BottomFragment.
 * When the "download_ui" argument equals "download_ui", it goes straight to DownLoadListFragment
 * instead. Otherwise it requests runtime permissions. Whatever the outcome, goHomePage runs
 * first-launch setup and starts a 5-second countdown, but ad consent and ad loading run only when
 * every requested permission was granted. When the countdown ends, it asks UApp to show an ad and
 * navigates in the completion listener. The consent callback reads secondsRemaining to navigate
 * itself if the countdown has already ended.
 */
package com.home.udianshijia;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.gms.ads.MobileAds;
import com.home.udianshijia.base.ProxyFragment;
import com.home.udianshijia.ui.bottom.BottomFragment;
import com.home.udianshijia.ui.home.DownLoadListFragment;
import com.home.udianshijia.utils.CommonConfig;
import com.home.udianshijia.utils.GoogleMobileAdsConsentManager;
import com.home.udianshijia.utils.TimeTimer;
import com.home.udianshijia.utils.UComicJarLoader;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SplashFragment extends ProxyFragment {
    private static String TAG = "SplashFragment";
    private TimeTimer timeTimer;
    @BindView(R.id.tv_time)
    TextView tv_time;
    private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;
    // Check if mobile ads SDK is initialized in current process.
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    /**
     * The countdown's 5 seconds, set to 0 when it ends; the consent callback opens BottomFragment
     * itself when this is 0 or less.
     */
    private long secondsRemaining = 5;

    @Override
    public Object setLayout() {
        return R.layout.fragment_splash;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        BarUtils.setStatusBarVisibility(mActivity, false);
        Bundle args = getArguments();
        if (args != null) {
            String flag = args.getString("download_ui");
            // The splash hid the status bar just above, so it is shown again before jumping to the
            // download list.
            if ("download_ui".equals(flag)) {
                BarUtils.setStatusBarVisibility(mActivity, true);
                startWithPop(DownLoadListFragment.newInstance(flag));
            } else {
                showSplash();
            }
        } else {
            showSplash();
        }
    }

    private void showSplash() {
        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(UApp.getApplication());
        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling first keeps the countdown's onFinish from firing a second navigation
                // after this manual skip.
                if (timeTimer != null) {
                    timeTimer.cancel();
                }
                startWithPop(BottomFragment.newInstance());
            }
        });
        checkPermissions();
    }

    private void checkPermissions() {
        String[] permissions;
        // API 33 (TIRAMISU) and up also request POST_NOTIFICATIONS, which is a runtime permission
        // only from that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{
                    //外部存储读写
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,//写
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    // 通知权限
                    Manifest.permission.POST_NOTIFICATIONS,
            };
        } else {
            permissions = new String[]{
                    //外部存储读写
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,//写
                    Manifest.permission.READ_EXTERNAL_STORAGE,
            };
        }
        PermissionUtils.permission(permissions)
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        // Ads are set up only when the granted list is as long as the requested
                        // array. For example, 3 of 4 granted on API 33 takes the else branch,
                        // which shows a hint and goes home without calling showAd.
                        LogUtils.eTag("XDD", "onGranted:  " + GsonUtils.toJson(permissionsGranted));
                        //全部权限都拿到了
                        if (permissionsGranted.size() == permissions.length) {
                            showAd();
                            goHomePage();
                        } else {
                            //提示去app的权限设置页面手动打开权限
                            ToastUtils.showLong("权限申请不够哦，去设置权限设置那把我打开哟");
                            goHomePage();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        // Even on denial the countdown still starts, so the user always reaches
                        // the home flow.
                        LogUtils.eTag("XDD", "onDenied:  " + GsonUtils.toJson(permissionsDeniedForever));
                        //最后还是要去到主界面，让它先试用
                        goHomePage();
                    }
                })
                .request();
    }

    /**
     * Consent gathering completes asynchronously. canRequestAds is therefore checked both right
     * away, using consent from an earlier session, and again in the callback;
     * initializeMobileAdsSdk ignores the second call.
     */
    private void showAd() {
        // Gather consent from the user.
        googleMobileAdsConsentManager.gatherConsent(
                mActivity,
                consentError -> {
                    if (consentError != null) {
                        // Consent not obtained in current session.
                        Log.w(TAG, String.format("%s: %s", consentError.getErrorCode(), consentError.getMessage()));
                    }
                    if (googleMobileAdsConsentManager.canRequestAds()) {
                        initializeMobileAdsSdk();
                    }
                    // This covers consent finishing after the countdown: onFinish has already set
                    // secondsRemaining to 0, so navigation happens here.
                    if (secondsRemaining <= 0L) {
                        startWithPop(BottomFragment.newInstance());
                    }
                });

        // This sample attempts to load ads using consent obtained in the previous session.
        if (googleMobileAdsConsentManager.canRequestAds()) {
            initializeMobileAdsSdk();
        }
    }

    private void initializeMobileAdsSdk() {
        // getAndSet returns the previous value, so only the first caller sees false and continues;
        // every later call returns immediately.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }
        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(mActivity);
        ((UApp) mActivity.getApplication()).loadAd(mActivity);
    }

    /**
     * 跳转到首页
     */
    private void goHomePage() {
        // The jar is copied from assets before initialize reads it. The flag is cleared
        // afterwards, so a later isFirstLauncher check skips both steps.
        if (CommonConfig.isFirstLauncher()) {
            UComicJarLoader.INSTANCE.copyJarFromAssets(mActivity);
            UComicJarLoader.INSTANCE.initialize(mActivity);
            CommonConfig.setIsFirstLauncher(false);
        }
        if (timeTimer == null) {
            // The timer is built once with a 5000 ms total and 1000 ms ticks and then reused by
            // later goHomePage calls.
            timeTimer = new TimeTimer(5000, 1000) {
                @Override
                public void onFinish() {
                    secondsRemaining = 0;
                    // Show the ad if it's ready.
                    ((UApp) mActivity.getApplication()).showAdIfAvailable(
                            mActivity,
                            new UApp.OnShowAdCompleteListener() {
                                @Override
                                public void onShowAdComplete() {
                                    startWithPop(BottomFragment.newInstance());
                                }
                            });
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    LogUtils.eTag( "TIME:  " + millisUntilFinished);
                    // Integer division truncates, for example 4980 ms becomes "4s".
                    tv_time.setText(millisUntilFinished / 1000 + "s | 跳过");
                }
            };
        }
        // Cancelling before starting makes a repeated goHomePage restart the countdown from 5
        // seconds instead of running it twice.
        timeTimer.cancel();
        timeTimer.start();
    }

    @Override
    public boolean onBackPressedSupport() {
        // 拦截物理返回键
        return true;
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Restores the status bar that onBindView hid, whichever fragment replaces the splash.
        BarUtils.setStatusBarVisibility(mActivity, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending ticks and onFinish so they do not touch the label or navigate after the
        // fragment is gone.
        if (timeTimer != null) {
            timeTimer.cancel();
        }
    }

    private void loadAds() {
    }

    /**
     * The flag is stored under "download_ui"; any value other than "download_ui", including null,
     * leads onBindView to showSplash.
     */
    public static SplashFragment newInstance(String flag) {
        SplashFragment fragment = new SplashFragment();
        Bundle args = new Bundle();
        args.putString("download_ui", flag);
        fragment.setArguments(args);
        return fragment;
    }
}
