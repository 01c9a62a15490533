// Stand-in for Google Mobile Ads (not served here): no ad is ever loaded; loads fail with "no fill".
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /** Nothing to start: no ad network is used. */
    public static void initialize(Context context) {
    }
}
