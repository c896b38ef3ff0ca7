package com.vallevan.freeplayer.base;

import io.reactivex.observers.DisposableObserver;

/**
 * Hands a reply to onSuccess, or a text to show to onError(String): the server's message for a
 * BaseException, otherwise a network-failure text.
 */
public abstract class BaseObserver<T> extends DisposableObserver<T> {

    /**
     * Shown for any failure that is not a BaseException, timeouts included.
     */
    private static final String NETWORK_ERROR = "网络连接失败，请检查网络";

    /**
     * isShowDialog marks user-started or blocking requests; no screen shows a loading state yet.
     */
    public BaseObserver(BaseView view, boolean isShowDialog) {
    }

    @Override
    public void onNext(T o) {
        onSuccess(o);
    }

    @Override
    public void onError(Throwable e) {
        // Only a BaseException's message is shown as is.
        if (e instanceof BaseException) {
            onError(e.getMessage());
        } else {
            onError(NETWORK_ERROR);
        }
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T o);

    public abstract void onError(String msg);
}
