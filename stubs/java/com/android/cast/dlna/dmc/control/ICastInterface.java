// Stand-in for DLNA-Cast's control callbacks (not served): results of cast / play / pause / seek and of the volume
// and position queries of the stand-in device.
package com.android.cast.dlna.dmc.control;

public interface ICastInterface {

    interface IServiceActionListener<T> {
        void onSuccess(T result);

        void onFailed(String errMsg);
    }

    interface CastEventListener extends IServiceActionListener<String> {
    }

    interface PlayEventListener extends IServiceActionListener<Void> {
    }

    interface PauseEventListener extends IServiceActionListener<Void> {
    }

    interface SeekToEventListener extends IServiceActionListener<Long> {
    }

    interface GetInfoListener<T> {
        void onGetInfoResult(T result, String errMsg);
    }
}
