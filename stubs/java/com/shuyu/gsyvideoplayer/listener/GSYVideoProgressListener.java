// Stand-in for GSYVideoPlayer's progress listener (library not served): called about once a second on the main thread
// while playing, with percent played, percent buffered, position and duration in ms.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {
    void onProgress(long progress, long secProgress, long currentPosition, long duration);
}
