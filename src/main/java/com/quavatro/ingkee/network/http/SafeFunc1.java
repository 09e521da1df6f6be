package com.quavatro.ingkee.network.http;

import android.util.Log;

import rx.functions.Func1;

/**
 * A Func1 that never throws: an exception from safeCall is logged and gives null.
 */
public abstract class SafeFunc1<T, R> implements Func1<T, R> {

    @Override
    public final R call(T t) {
        try {
            return safeCall(t);
        } catch (Exception e) {
            Log.e("SafeFunc1", "safeCall failed", e);
            return null;
        }
    }

    public abstract R safeCall(T t);
}
