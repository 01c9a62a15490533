// Stand-in for Google Mobile Ads (not served here): no ad is ever loaded; loads fail with "no fill".
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** The frame of a native ad; it only remembers which child views are the media and the icon. */
public class NativeAdView extends FrameLayout {
    private MediaView mMediaView;
    private View mIconView;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaView(MediaView mediaView) {
        mMediaView = mediaView;
    }

    public MediaView getMediaView() {
        return mMediaView;
    }

    public void setIconView(View iconView) {
        mIconView = iconView;
    }

    public View getIconView() {
        return mIconView;
    }

    public void setNativeAd(NativeAd nativeAd) {
    }
}
