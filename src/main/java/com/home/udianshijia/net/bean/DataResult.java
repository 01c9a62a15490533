package com.home.udianshijia.net.bean;

/**
 * Hands one request's outcome to the caller's callback: the result and its NetState.
 */
public class DataResult<T> {

    public interface OnResultListener<T> {
        void onResult(T result, NetState state);
    }

    private final OnResultListener<T> mListener;

    public DataResult(OnResultListener<T> listener) {
        mListener = listener;
    }

    public void setResult(T result, NetState state) {
        mListener.onResult(result, state);
    }
}
