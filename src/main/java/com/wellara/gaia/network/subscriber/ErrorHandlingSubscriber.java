package com.wellara.gaia.network.subscriber;

import rx.Subscriber;

/**
 * Subscriber that hands errors to onFailure and ignores completion; subclasses handle the items.
 */
public abstract class ErrorHandlingSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    public abstract void onFailure(Throwable t);
}
