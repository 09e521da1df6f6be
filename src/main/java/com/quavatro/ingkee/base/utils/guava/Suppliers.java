package com.quavatro.ingkee.base.utils.guava;

/**
 * Obfuscated Guava Suppliers: a = memoize, b = synchronizedSupplier.
 * Suppliers.b(Suppliers.a(s)) computes s once, thread-safely.
 */
public class Suppliers {

    /**
     * Memoize: the delegate is called on the first get() only and its result is returned afterwards.
     * Not thread-safe by itself; wrap it with b().
     */
    public static <T> Supplier<T> a(final Supplier<T> delegate) {
        return new Supplier<T>() {
            private boolean initialized;
            private T value;

            @Override
            public T get() {
                if (!initialized) {
                    value = delegate.get();
                    initialized = true;
                }
                return value;
            }
        };
    }

    /**
     * Synchronized: every get() holds the delegate's lock.
     */
    public static <T> Supplier<T> b(final Supplier<T> delegate) {
        return new Supplier<T>() {
            @Override
            public T get() {
                synchronized (delegate) {
                    return delegate.get();
                }
            }
        };
    }
}
