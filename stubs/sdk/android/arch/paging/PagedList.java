// Stand-in for android.arch.paging's PagedList (android.arch.paging:runtime 1.0.1, which no registry
// serves): the members the app calls. A list that loads itself from an item-keyed DataSource: the
// first page on building (the source may answer at once or later, from any thread), and the next
// page when loadAround touches an item within prefetchDistance of the end. Loads run on the fetch
// executor; results land, and Callbacks hear of them, on the notify executor (the main thread). An
// empty page ends the list. Once its source is invalidated the list is detached and loads no more.
// No placeholders and no loading backwards.
package android.arch.paging;

import java.lang.ref.WeakReference;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class PagedList<T> extends AbstractList<T> {

    private final DataSource<?, T> dataSource;
    private final Executor mainThreadExecutor;
    private final Executor backgroundThreadExecutor;
    private final BoundaryCallback<T> boundaryCallback;
    private final Config config;

    private final ArrayList<T> storage = new ArrayList<>();
    private final ArrayList<WeakReference<Callback>> callbacks = new ArrayList<>();

    private volatile boolean constructing = true;
    private boolean loadingAfter = false;
    private boolean endReached = false;
    private int lastLoad = 0;

    @SuppressWarnings("unchecked")
    <K> PagedList(final DataSource<K, T> dataSource, Executor mainThreadExecutor, Executor backgroundThreadExecutor,
                  BoundaryCallback<T> boundaryCallback, Config config, K initialKey) {
        this.dataSource = dataSource;
        this.mainThreadExecutor = mainThreadExecutor;
        this.backgroundThreadExecutor = backgroundThreadExecutor;
        this.boundaryCallback = boundaryCallback;
        this.config = config;
        loadingAfter = true;
        final Thread buildThread = Thread.currentThread();
        dataSource.dispatchLoadInitial(initialKey, config.initialLoadSizeHint, config.enablePlaceholders,
                new DataSource.Receiver<T>() {
                    @Override
                    public void onPageResult(final List<T> page) {
                        // A source that answers within loadInitial fills the list before it is
                        // handed out; a later answer lands on the notify executor.
                        if (constructing && Thread.currentThread() == buildThread) {
                            onInitialPage(page);
                        } else {
                            PagedList.this.mainThreadExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    onInitialPage(page);
                                }
                            });
                        }
                    }
                });
        constructing = false;
    }

    private void onInitialPage(List<T> page) {
        loadingAfter = false;
        if (isDetached()) {
            return;
        }
        if (page.isEmpty()) {
            endReached = true;
            if (boundaryCallback != null) {
                boundaryCallback.onZeroItemsLoaded();
            }
            return;
        }
        append(page);
    }

    private void append(List<T> page) {
        int start = storage.size();
        storage.addAll(page);
        if (constructing) {
            return;
        }
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            Callback callback = callbacks.get(i).get();
            if (callback == null) {
                callbacks.remove(i);
            } else {
                callback.onInserted(start, page.size());
            }
        }
    }

    @Override
    public T get(int index) {
        return storage.get(index);
    }

    @Override
    public int size() {
        return storage.size();
    }

    public Config getConfig() {
        return config;
    }

    /**
     * Called from the main thread as items are shown: loads the next page once the index comes
     * within prefetchDistance of the end.
     */
    public void loadAround(int index) {
        lastLoad = index;
        if (loadingAfter || endReached || isDetached() || storage.isEmpty()
                || index < storage.size() - config.prefetchDistance) {
            return;
        }
        loadingAfter = true;
        final T lastItem = storage.get(storage.size() - 1);
        backgroundThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (isDetached()) {
                    return;
                }
                dataSource.dispatchLoadAfter(lastItem, config.pageSize, new DataSource.Receiver<T>() {
                    @Override
                    public void onPageResult(final List<T> page) {
                        mainThreadExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                loadingAfter = false;
                                if (isDetached()) {
                                    return;
                                }
                                if (page.isEmpty()) {
                                    endReached = true;
                                    if (boundaryCallback != null) {
                                        boundaryCallback.onItemAtEndLoaded(lastItem);
                                    }
                                    return;
                                }
                                append(page);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * The key of the item last passed to loadAround (or of the last item, if that is past the
     * end), for building the next list where this one left off; null while empty.
     */
    public Object getLastKey() {
        if (storage.isEmpty()) {
            return null;
        }
        return dataSource.getKeyOf(storage.get(Math.min(lastLoad, storage.size() - 1)));
    }

    public boolean isDetached() {
        return dataSource.isInvalid();
    }

    /**
     * Callbacks are held weakly, so an adapter that goes away needs no unregistering. Changes
     * since previousSnapshot (a copy taken earlier) are reported at once.
     */
    public void addWeakCallback(List<T> previousSnapshot, Callback callback) {
        if (previousSnapshot != null && previousSnapshot != this && previousSnapshot.size() < storage.size()) {
            callback.onInserted(previousSnapshot.size(), storage.size() - previousSnapshot.size());
        }
        callbacks.add(new WeakReference<>(callback));
    }

    public void removeWeakCallback(Callback callback) {
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            Callback current = callbacks.get(i).get();
            if (current == null || current == callback) {
                callbacks.remove(i);
            }
        }
    }

    public abstract static class Callback {
        public abstract void onChanged(int position, int count);

        public abstract void onInserted(int position, int count);

        public abstract void onRemoved(int position, int count);
    }

    /**
     * Told when the list's source has nothing at all, or nothing after the last item.
     */
    public abstract static class BoundaryCallback<T> {
        public void onZeroItemsLoaded() {
        }

        public void onItemAtFrontLoaded(T itemAtFront) {
        }

        public void onItemAtEndLoaded(T itemAtEnd) {
        }
    }

    public static class Config {
        public final int pageSize;
        public final int prefetchDistance;
        public final boolean enablePlaceholders;
        public final int initialLoadSizeHint;

        private Config(int pageSize, int prefetchDistance, boolean enablePlaceholders, int initialLoadSizeHint) {
            this.pageSize = pageSize;
            this.prefetchDistance = prefetchDistance;
            this.enablePlaceholders = enablePlaceholders;
            this.initialLoadSizeHint = initialLoadSizeHint;
        }

        /**
         * Defaults as the library's: prefetchDistance = pageSize, initialLoadSizeHint = 3 pages.
         */
        public static final class Builder {
            private int pageSize = -1;
            private int prefetchDistance = -1;
            private boolean enablePlaceholders = true;
            private int initialLoadSizeHint = -1;

            public Builder setPageSize(int pageSize) {
                if (pageSize < 1) {
                    throw new IllegalArgumentException("Page size must be a positive number");
                }
                this.pageSize = pageSize;
                return this;
            }

            public Builder setPrefetchDistance(int prefetchDistance) {
                this.prefetchDistance = prefetchDistance;
                return this;
            }

            public Builder setEnablePlaceholders(boolean enablePlaceholders) {
                this.enablePlaceholders = enablePlaceholders;
                return this;
            }

            public Builder setInitialLoadSizeHint(int initialLoadSizeHint) {
                this.initialLoadSizeHint = initialLoadSizeHint;
                return this;
            }

            public Config build() {
                if (pageSize < 1) {
                    throw new IllegalArgumentException("Page size must be a positive number");
                }
                if (prefetchDistance < 0) {
                    prefetchDistance = pageSize;
                }
                if (initialLoadSizeHint < 0) {
                    initialLoadSizeHint = pageSize * 3;
                }
                return new Config(pageSize, prefetchDistance, enablePlaceholders, initialLoadSizeHint);
            }
        }
    }

    public static final class Builder<Key, Value> {
        private final DataSource<Key, Value> dataSource;
        private final Config config;
        private Executor notifyExecutor;
        private Executor fetchExecutor;
        private BoundaryCallback<Value> boundaryCallback;
        private Key initialKey;

        public Builder(DataSource<Key, Value> dataSource, Config config) {
            if (dataSource == null) {
                throw new IllegalArgumentException("DataSource may not be null");
            }
            if (config == null) {
                throw new IllegalArgumentException("Config may not be null");
            }
            this.dataSource = dataSource;
            this.config = config;
        }

        public Builder<Key, Value> setNotifyExecutor(Executor notifyExecutor) {
            this.notifyExecutor = notifyExecutor;
            return this;
        }

        public Builder<Key, Value> setFetchExecutor(Executor fetchExecutor) {
            this.fetchExecutor = fetchExecutor;
            return this;
        }

        public Builder<Key, Value> setBoundaryCallback(BoundaryCallback<Value> boundaryCallback) {
            this.boundaryCallback = boundaryCallback;
            return this;
        }

        public Builder<Key, Value> setInitialKey(Key initialKey) {
            this.initialKey = initialKey;
            return this;
        }

        /**
         * Starts the first load on the calling thread.
         */
        public PagedList<Value> build() {
            if (notifyExecutor == null) {
                throw new IllegalArgumentException("MainThreadExecutor required");
            }
            if (fetchExecutor == null) {
                throw new IllegalArgumentException("BackgroundThreadExecutor required");
            }
            return new PagedList<>(dataSource, notifyExecutor, fetchExecutor, boundaryCallback, config, initialKey);
        }
    }
}
