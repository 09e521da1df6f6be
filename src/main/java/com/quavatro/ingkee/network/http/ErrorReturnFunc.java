package com.quavatro.ingkee.network.http;

import rx.functions.Func1;

/**
 * For Observable.onErrorReturn: maps the error to a value through handleError.
 */
public abstract class ErrorReturnFunc<T> implements Func1<Throwable, T> {

    @Override
    public final T call(Throwable throwable) {
        return handleError(throwable);
    }

    public abstract T handleError(Throwable throwable);
}
