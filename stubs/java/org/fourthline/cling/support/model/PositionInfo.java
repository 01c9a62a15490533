// Stand-in for Cling's AVTransport position reply (not served): track length and elapsed time of the stand-in device.
package org.fourthline.cling.support.model;

import org.fourthline.cling.model.ModelUtil;

public class PositionInfo {
    private final long mTrackDurationSeconds;
    private final long mRelTimeSeconds;

    public PositionInfo(long trackDurationSeconds, long relTimeSeconds) {
        mTrackDurationSeconds = trackDurationSeconds;
        mRelTimeSeconds = relTimeSeconds;
    }

    public long getTrackDurationSeconds() {
        return mTrackDurationSeconds;
    }

    public String getTrackDuration() {
        return ModelUtil.toTimeString(mTrackDurationSeconds);
    }

    public String getRelTime() {
        return ModelUtil.toTimeString(mRelTimeSeconds);
    }

    public int getElapsedPercent() {
        return mTrackDurationSeconds > 0 ? (int) (mRelTimeSeconds * 100 / mTrackDurationSeconds) : 0;
    }
}
