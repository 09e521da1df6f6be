package com.quavatro.ingkee.base.utils.concurrent;

import com.quavatro.ingkee.base.utils.guava.Supplier;
import com.quavatro.ingkee.base.utils.guava.Suppliers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPools {

    /**
     * Pool for background work, created on first get() and shared afterwards.
     */
    public static final Supplier<ExecutorService> BACKGROUND =
            Suppliers.b(Suppliers.a(new Supplier<ExecutorService>() {
                @Override
                public ExecutorService get() {
                    return Executors.newCachedThreadPool();
                }
            }));
}
