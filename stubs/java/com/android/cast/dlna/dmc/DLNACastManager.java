// Stand-in for DLNA-Cast's cast manager (not served; no network stack): one in-process stand-in media renderer.
// search finds it once the cast service is bound (before that it finds nothing and does not fail); cast / play /
// pause / stop / seek / volume act on it, and its position (on the main looper's clock) and volume are read back.
// Replies are posted on the main looper.
package com.android.cast.dlna.dmc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.android.cast.dlna.dmc.control.ICastInterface;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.support.model.PositionInfo;

import java.util.ArrayList;
import java.util.List;

public class DLNACastManager {
    /** Track length the stand-in renderer gives every stream, in ms. */
    private static final long TRACK_DURATION = 30 * 60 * 1000L;

    private static DLNACastManager sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Device<?, ?, ?> mRenderer = new Device<>(new DeviceDetails("模拟电视 (DLNA)"));
    private final List<OnDeviceRegistryListener> mDeviceListeners = new ArrayList<>();
    private boolean mBound;
    private boolean mFound;
    private ICastInterface.CastEventListener mCastListener;
    private ICastInterface.PlayEventListener mPlayListener;
    private ICastInterface.PauseEventListener mPauseListener;
    private ICastInterface.SeekToEventListener mSeekToListener;
    // the renderer's transport state
    private String mUri;
    private boolean mPlaying;
    private long mBasePosition;
    private long mBaseTime;
    private int mVolume = 30;

    public static synchronized DLNACastManager getInstance() {
        if (sInstance == null) sInstance = new DLNACastManager();
        return sInstance;
    }

    /**
     * This stub only sets the flag that search checks and ignores the context, whereas the library
     * binds its Android cast service here.
     */
    public void bindCastService(Context context) {
        mBound = true;
    }

    public void unbindCastService(Context context) {
        mBound = false;
    }

    /** A device found earlier is reported to the new listener too. */
    public void registerDeviceListener(OnDeviceRegistryListener listener) {
        if (!mDeviceListeners.contains(listener)) mDeviceListeners.add(listener);
        if (mFound) mHandler.post(() -> listener.onDeviceAdded(mRenderer));
    }

    /** Stops reporting devices to the listener. */
    public void unregisterListener(Object listener) {
        mDeviceListeners.remove(listener);
    }

    /** deviceType: a UPnP device type filter, null for media renderers. */
    public void search(String deviceType, int maxSeconds) {
        if (!mBound || mFound || (deviceType != null && !deviceType.contains("MediaRenderer"))) return;
        mHandler.postDelayed(() -> {
            if (mFound || !mBound) return;
            mFound = true;
            for (OnDeviceRegistryListener listener : new ArrayList<>(mDeviceListeners)) listener.onDeviceAdded(mRenderer);
        }, 500);
    }

    public void registerActionCallbacks(ICastInterface.IServiceActionListener<?>... listeners) {
        for (ICastInterface.IServiceActionListener<?> listener : listeners) {
            if (listener instanceof ICastInterface.CastEventListener) mCastListener = (ICastInterface.CastEventListener) listener;
            if (listener instanceof ICastInterface.PlayEventListener) mPlayListener = (ICastInterface.PlayEventListener) listener;
            if (listener instanceof ICastInterface.PauseEventListener) mPauseListener = (ICastInterface.PauseEventListener) listener;
            if (listener instanceof ICastInterface.SeekToEventListener) mSeekToListener = (ICastInterface.SeekToEventListener) listener;
        }
    }

    public void unregisterActionCallbacks() {
        mCastListener = null;
        mPlayListener = null;
        mPauseListener = null;
        mSeekToListener = null;
    }

    /** Sets the transport URI and plays it from the start. */
    public void cast(Device<?, ?, ?> device, ICast item) {
        mHandler.post(() -> {
            if (device != mRenderer || item == null || item.getUri() == null) {
                if (mCastListener != null) mCastListener.onFailed(device == null ? "no device connected" : "cast failed");
                return;
            }
            mUri = item.getUri();
            mBasePosition = 0;
            mBaseTime = SystemClock.uptimeMillis();
            mPlaying = true;
            if (mCastListener != null) mCastListener.onSuccess(mUri);
        });
    }

    public void play() {
        mHandler.post(() -> {
            if (mUri == null) {
                if (mPlayListener != null) mPlayListener.onFailed("nothing cast");
                return;
            }
            if (!mPlaying) {
                mBaseTime = SystemClock.uptimeMillis();
                mPlaying = true;
            }
            if (mPlayListener != null) mPlayListener.onSuccess(null);
        });
    }

    public void pause() {
        mHandler.post(() -> {
            if (mUri == null) {
                if (mPauseListener != null) mPauseListener.onFailed("nothing cast");
                return;
            }
            mBasePosition = position();
            mPlaying = false;
            if (mPauseListener != null) mPauseListener.onSuccess(null);
        });
    }

    public void stop() {
        mUri = null;
        mPlaying = false;
        mBasePosition = 0;
    }

    public void seekTo(long millis) {
        mHandler.post(() -> {
            if (mUri == null) {
                if (mSeekToListener != null) mSeekToListener.onFailed("nothing cast");
                return;
            }
            mBasePosition = Math.max(0, Math.min(millis, TRACK_DURATION));
            mBaseTime = SystemClock.uptimeMillis();
            if (mSeekToListener != null) mSeekToListener.onSuccess(millis);
        });
    }

    public void setVolume(int volume) {
        mVolume = Math.max(0, Math.min(100, volume));
    }

    public void getVolumeInfo(Device<?, ?, ?> device, ICastInterface.GetInfoListener<Integer> listener) {
        mHandler.post(() -> {
            if (device != mRenderer) listener.onGetInfoResult(null, "no device connected");
            else listener.onGetInfoResult(mVolume, null);
        });
    }

    public void getPositionInfo(Device<?, ?, ?> device, ICastInterface.GetInfoListener<PositionInfo> listener) {
        mHandler.post(() -> {
            if (device != mRenderer || mUri == null) listener.onGetInfoResult(null, "nothing cast");
            else listener.onGetInfoResult(new PositionInfo(TRACK_DURATION / 1000, position() / 1000), null);
        });
    }

    private long position() {
        if (!mPlaying) return mBasePosition;
        return Math.min(TRACK_DURATION, mBasePosition + SystemClock.uptimeMillis() - mBaseTime);
    }
}
