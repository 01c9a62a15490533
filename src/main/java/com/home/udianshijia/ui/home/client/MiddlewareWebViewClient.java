/*
 * Watches a WebView page load and reports to an IOnLoadWebDataListener. In MODEL_M3U8 it reports
 * the first request whose URL M3u8Utils accepts, in MODEL_IFRAME it reports the page finishing,
 * and in either model it reports a countdown that expires first. startLoadWeb picks the model, and
 * onPageStarted re-arms the one-shot flag and starts the countdown. A found URL or a finished page
 * cancels the countdown, and m3u8 and timeout results are posted to the UI thread. The overridden
 * hooks all pass on to the superclass, so the rest of the middleware chain still runs.
 */
package com.home.udianshijia.ui.home.client;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.home.udianshijia.utils.M3u8Utils;
import com.home.udianshijia.utils.TimeTimer;
import com.just.agentweb.MiddlewareWebClientBase;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 中间件
 */

public class MiddlewareWebViewClient extends MiddlewareWebClientBase {

    /**
     * Built lazily by startTimerOut and set to null by stopTimerOut, so the next page start builds
     * a fresh one.
     */
    private TimeTimer mTimeTimer;

    private static final String TAG = "MiddlewareWebViewClient";

    /**
     * Values for mModel and the argument passed back to onTimeOutLoad.
     */
    public static final int MODEL_IFRAME = 0;
    public static final int MODEL_M3U8 = 1;

    private IOnLoadWebDataListener mOnLoadWebDataListener;

    /**
     * Set once an m3u8 URL is reported so later requests from the same page are ignored; reset on
     * every page start. Requests arrive on several threads, so it is tested and set in one step.
     */
    private final AtomicBoolean isStopLoading = new AtomicBoolean(false);
    /**
     * Stays false until the first onPageStarted, so requests made before any page start are not
     * inspected; onDestroy sets it back to false.
     */
    private boolean isPageStarted = false;
    private int mModel = MODEL_IFRAME;

    public MiddlewareWebViewClient(IOnLoadWebDataListener onLoadWebDataListener) {
        mOnLoadWebDataListener = onLoadWebDataListener;
    }

    /**
     * Only records the model, so call it before the page loads: interception and onPageFinished
     * read mModel as each event arrives.
     */
    public void startLoadWeb(int model) {
        mModel = model;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        LogUtils.eTag(TAG, "MiddlewareWebViewClient -- >  shouldInterceptRequest---1:" + request.getUrl().toString());
        // The plain get is a cheap pre-check; the compareAndSet below decides the single winner
        // when several matching requests arrive at once.
        if (isPageStarted && !isStopLoading.get()) {
            if (mModel == MODEL_M3U8) {
                if (M3u8Utils.isM3u8Url(request.getUrl().toString()) && isStopLoading.compareAndSet(false, true)) {
                    LogUtils.eTag(TAG, "找到url:" + request.getUrl().toString());
                    stopTimerOut();
                    // shouldInterceptRequest runs on a WebView background thread, so the listener
                    // call is posted to the UI thread.
                    ViewUtils.runOnUiThread(() -> {
                        if(mOnLoadWebDataListener != null){
                            mOnLoadWebDataListener.onM3u8(request.getUrl().toString());
                        }
                    });
                }
            }
        }
        // Detection only observes URLs; the request still goes on through the superclass and loads
        // normally.
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        LogUtils.eTag(TAG, "onPageStarted：  " + url);
        isPageStarted = true;
        isStopLoading.set(false);
        // Each page start re-arms the one-shot flag and restarts the countdown.
        startTimerOut();
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        LogUtils.eTag(TAG, "onPageFinished");
        // In MODEL_M3U8 a finished page is not a result, and the countdown keeps running until a
        // URL is found or it expires.
        if (mModel == MODEL_IFRAME) {
            // The page has loaded, so the pending timeout must not report it as well.
            stopTimerOut();
            if(mOnLoadWebDataListener != null){
                mOnLoadWebDataListener.onPageFinished();
            }
        }
        super.onPageFinished(view, url);
    }

    private void startTimerOut() {
        if (mTimeTimer == null) {
            // Only onFinish acts; it reports a timeout carrying the model that is current when it
            // fires.
            mTimeTimer = new TimeTimer(20 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    ViewUtils.runOnUiThread(() -> {
                        if(mOnLoadWebDataListener != null){
                            mOnLoadWebDataListener.onTimeOutLoad(mModel);
                        }
                    });
                }
            };
        }
        mTimeTimer.cancel();
        mTimeTimer.start();
    }

    private void stopTimerOut() {
        if (mTimeTimer != null) {
            mTimeTimer.cancel();
            mTimeTimer = null;
        }
    }

    /**
     * Sets the one-shot flag so no later request is inspected, and cancels a pending countdown so
     * no timeout callback follows.
     */
    public void onDestroy(){
        isPageStarted = false;
        isStopLoading.set(true);
        stopTimerOut();
    }
}
