// Stand-in for GSYVideoPlayer's lock listener (library not served): told when the fullscreen lock button toggles.
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

public interface LockClickListener {
    void onClick(View view, boolean lock);
}
