// Stand-in for android.arch.paging's DataSource (android.arch.paging:common 1.0.1, which no registry
// serves): the members the app calls. A source loads pages of values by key; it can be invalidated
// once, which tells its registered callbacks, and a paged list built on it then stops loading.
// mapByPage gives a source of the same pages converted by a function (which must keep each page's
// size). Only item-keyed sources exist here (ItemKeyedDataSource); a PagedList loads through the
// package-private dispatch methods below.
package android.arch.paging;

import android.arch.core.util.Function;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class DataSource<Key, Value> {

    private final AtomicBoolean invalid = new AtomicBoolean(false);
    private final CopyOnWriteArrayList<InvalidatedCallback> onInvalidatedCallbacks = new CopyOnWriteArrayList<>();

    DataSource() {
    }

    /**
     * Makes a new source each time a paged list needs one, e.g. after the previous one was
     * invalidated.
     */
    public abstract static class Factory<Key, Value> {
        public abstract DataSource<Key, Value> create();
    }

    public interface InvalidatedCallback {
        void onInvalidated();
    }

    public void addInvalidatedCallback(InvalidatedCallback onInvalidatedCallback) {
        onInvalidatedCallbacks.add(onInvalidatedCallback);
    }

    public void removeInvalidatedCallback(InvalidatedCallback onInvalidatedCallback) {
        onInvalidatedCallbacks.remove(onInvalidatedCallback);
    }

    /**
     * The first call marks the source invalid and tells every callback; later calls do nothing.
     */
    public void invalidate() {
        if (invalid.compareAndSet(false, true)) {
            for (InvalidatedCallback callback : onInvalidatedCallbacks) {
                callback.onInvalidated();
            }
        }
    }

    public boolean isInvalid() {
        return invalid.get();
    }

    public abstract <ToValue> DataSource<Key, ToValue> mapByPage(Function<List<Value>, List<ToValue>> function);

    /**
     * One loaded page; an empty page means there is nothing more in that direction.
     */
    interface Receiver<Value> {
        void onPageResult(List<Value> page);
    }

    abstract void dispatchLoadInitial(Key key, int initialLoadSize, boolean enablePlaceholders, Receiver<Value> receiver);

    abstract void dispatchLoadAfter(Value lastItem, int pageSize, Receiver<Value> receiver);

    abstract Key getKeyOf(Value item);
}
