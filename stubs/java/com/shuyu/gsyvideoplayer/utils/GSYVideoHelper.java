// Stand-in for GSYVideoPlayer's small-window helper (library not served): the app only creates and hands it around.
package com.shuyu.gsyvideoplayer.utils;

import android.content.Context;

public class GSYVideoHelper {

    public GSYVideoHelper(Context context) {
    }
}
