// Stand-in for Google Mobile Ads (not served here): no ad is ever loaded; loads fail with "no fill".
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
