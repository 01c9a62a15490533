// Stand-in for GSYVideoPlayer's scaling setting (library not served): one global show type, read by players when they
// (re)apply their scaling.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    public static final int SCREEN_TYPE_DEFAULT = 0;
    public static final int SCREEN_TYPE_16_9 = 1;
    public static final int SCREEN_TYPE_4_3 = 2;
    public static final int SCREEN_TYPE_FULL = 3;
    public static final int SCREEN_MATCH_FULL = 4;
    public static final int SCREEN_TYPE_18_9 = 5;

    private static int sShowType = SCREEN_TYPE_DEFAULT;

    public static int getShowType() {
        return sShowType;
    }

    public static void setShowType(int showType) {
        sShowType = showType;
    }
}
