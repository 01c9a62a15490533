package com.home.udianshijia;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.Utils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.home.udianshijia.base.loadsir.EmptyCallback;
import com.home.udianshijia.base.loadsir.LoadingCallback;
import com.home.udianshijia.base.loadsir.NetErrorCallback;
import com.home.udianshijia.base.loadsir.ServerErrorCallback;
import com.kingja.loadsir.core.LoadSir;

/**
 * The application: initialises the blankj utilities, registers the LoadSir state layouts and keeps
 * the splash ad. The splash moves on when showAdIfAvailable completes: after the ad is closed, or
 * at once when none is loaded.
 */
public class UApp extends Application {

    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    private static UApp sApplication;

    private InterstitialAd mSplashAd;
    private boolean isLoadingAd;
    private boolean isShowingAd;

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    public static UApp getApplication() {
        return sApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
        // blankj utilities (and the downloader's M3U8Library.getContext()) use this application.
        Utils.init(this);
        LoadSir.beginBuilder()
                .addCallback(new LoadingCallback())
                .addCallback(new EmptyCallback())
                .addCallback(new NetErrorCallback())
                .addCallback(new ServerErrorCallback())
                .commit();
    }

    /**
     * Starts loading the splash ad, unless one is loaded or loading.
     */
    public void loadAd(Activity activity) {
        if (isLoadingAd || mSplashAd != null) {
            return;
        }
        isLoadingAd = true;
        InterstitialAd.load(activity, AD_UNIT_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                mSplashAd = ad;
                isLoadingAd = false;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                isLoadingAd = false;
            }
        });
    }

    /**
     * Shows the loaded ad and completes when it is closed; with no ad it completes at once.
     */
    public void showAdIfAvailable(Activity activity, OnShowAdCompleteListener listener) {
        if (isShowingAd) {
            return;
        }
        if (mSplashAd == null) {
            listener.onShowAdComplete();
            return;
        }
        mSplashAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                mSplashAd = null;
                isShowingAd = false;
                listener.onShowAdComplete();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                mSplashAd = null;
                isShowingAd = false;
                listener.onShowAdComplete();
            }
        });
        isShowingAd = true;
        mSplashAd.show(activity);
    }
}
