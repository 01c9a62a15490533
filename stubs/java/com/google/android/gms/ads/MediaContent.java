// Stand-in for Google Mobile Ads (not served here): no ad is ever loaded; loads fail with "no fill".
package com.google.android.gms.ads;

/** The media (image or video) of a native ad. */
public interface MediaContent {
}
