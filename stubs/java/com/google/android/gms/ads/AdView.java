// Stand-in for Google Mobile Ads (not served here): no ad is ever loaded; loads fail with "no fill".
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** An empty banner frame. */
public class AdView extends FrameLayout {
    private AdListener mAdListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    /** Reports "no fill" to the listener set by the time the main looper runs the report. */
    public void loadAd(AdRequest adRequest) {
        LoadAdError.postNoFill(error -> {
            if (mAdListener != null) {
                mAdListener.onAdFailedToLoad(error);
            }
        });
    }

    /** Releases the banner; this frame holds nothing to release. */
    public void destroy() {
    }
}
