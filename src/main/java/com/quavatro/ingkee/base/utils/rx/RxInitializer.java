package com.quavatro.ingkee.base.utils.rx;

import com.quavatro.ingkee.base.utils.log.Logger;

import rx.functions.Action1;
import rx.plugins.RxJavaHooks;

public class RxInitializer {

    /**
     * Undeliverable RxJava errors are logged instead of crashing the app.
     */
    public static void init() {
        RxJavaHooks.setOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.logThrowable("RxJava error", throwable);
            }
        });
    }
}
