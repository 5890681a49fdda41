/*
 * Adapts RxJava's Observer to two abstract methods: onNext forwards each value to onSuccess, and
 * onError(Throwable) turns the error into text through messageOf. The subscription is kept in
 * disposable so subclasses can cancel it, and onComplete does nothing.
 */
package com.brarefen.modulenet.net;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.IOException;

/**
 * Observer of a service request: the answer's data goes to onSuccess, a refusal or a network
 * failure to onError with the message to show.
 *
 * @param <T> type of the answer's data
 */
public abstract class DefaultObserver<T> implements Observer<T> {

    protected Disposable disposable;

    public abstract void onSuccess(T t);

    public abstract void onError(String msg);

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onError(messageOf(e));
    }

    @Override
    public void onComplete() {
    }

    /**
     * A ServiceException message is shown as is, any IOException gets the fixed network text, and
     * anything else gets its own message, or toString when that message is null.
     */
    static String messageOf(Throwable e) {
        if (e instanceof ServiceException) {
            return e.getMessage();
        }
        if (e instanceof IOException) {
            return "网络连接失败，请稍后重试";
        }
        return e.getMessage() != null ? e.getMessage() : e.toString();
    }
}
