/*
 * Adapts an RxJava Observer into two callbacks: each emitted item goes to onSuccess, and any error
 * is logged, converted by ExceptionHandler into a code and message, then handed to onFailure.
 * Subscription and completion events are ignored, and the Disposable is not kept.
 */
package com.home.udianshijia.net.data;

import com.blankj.utilcode.util.LogUtils;
import com.home.udianshijia.net.http.ExceptionHandler;
import com.home.udianshijia.net.http.ResponseThrowable;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<T> {

    private static final String TAG = "BaseRosObserver";

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable t) {
        LogUtils.eTag(TAG, "onError:  " + t.getMessage());
        // onFailure receives only the mapped code and message, never the raw Throwable.
        ResponseThrowable responseThrowable = ExceptionHandler.handleException(t);
        onFailure(responseThrowable.code, responseThrowable.message);
    }

    @Override
    public void onComplete() {

    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(int code, String msg);
}
