package com.wellara.gaia.network.subscriber;

import com.quavatro.ingkee.base.utils.log.Logger;

import rx.Subscriber;

/**
 * Terminal subscriber for fire-and-forget streams: items and completion are ignored, and an error
 * is logged under the tag given at construction.
 */
public class ErrorLogSubscriber<T> extends Subscriber<T> {

    private final String tag;

    public ErrorLogSubscriber(String tag) {
        this.tag = tag;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Logger.logThrowable(tag + " onError", e);
    }

    @Override
    public void onNext(T t) {
    }
}
