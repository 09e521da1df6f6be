package com.wellara.gaia.network.subscriber;

import rx.Subscriber;

/**
 * Subscriber that ignores every notification; subclasses override the ones they need.
 */
public class DefaultSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(T t) {
    }
}
