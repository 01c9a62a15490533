// Stand-in for Google Mobile Ads (not served here): no ad is ever loaded; loads fail with "no fill".
package com.google.android.gms.ads.rewarded;

/** The reward of a watched ad (never granted here). */
public interface RewardItem {
}
