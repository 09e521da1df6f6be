package com.quavatro.ingkee.base.utils.collection;

import java.util.Collection;

public class CollectionUtils {

    /**
     * Null-safe: a null collection is empty.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
