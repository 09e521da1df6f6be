// Stand-in for android.arch.paging's ItemKeyedDataSource (android.arch.paging:common 1.0.1, which no
// registry serves): a source whose pages follow on from the key of an item (getKey). The app's
// sources implement loadInitial, loadAfter, loadBefore and getKey and may call their callbacks from
// any thread, once per load. Lists are only ever loaded forwards here, so loadBefore is never called.
package android.arch.paging;

import android.arch.core.util.Function;

import java.util.IdentityHashMap;
import java.util.List;

public abstract class ItemKeyedDataSource<Key, Value> extends DataSource<Key, Value> {

    public static class LoadInitialParams<Key> {
        public final Key requestedInitialKey;
        public final int requestedLoadSize;
        public final boolean placeholdersEnabled;

        public LoadInitialParams(Key requestedInitialKey, int requestedLoadSize, boolean placeholdersEnabled) {
            this.requestedInitialKey = requestedInitialKey;
            this.requestedLoadSize = requestedLoadSize;
            this.placeholdersEnabled = placeholdersEnabled;
        }
    }

    public static class LoadParams<Key> {
        public final Key key;
        public final int requestedLoadSize;

        public LoadParams(Key key, int requestedLoadSize) {
            this.key = key;
            this.requestedLoadSize = requestedLoadSize;
        }
    }

    public abstract static class LoadCallback<Value> {
        public abstract void onResult(List<Value> data);
    }

    public abstract static class LoadInitialCallback<Value> extends LoadCallback<Value> {
        /**
         * position and totalCount only matter for placeholders, which are not supported here.
         */
        public abstract void onResult(List<Value> data, int position, int totalCount);
    }

    public abstract void loadInitial(LoadInitialParams<Key> params, LoadInitialCallback<Value> callback);

    public abstract void loadAfter(LoadParams<Key> params, LoadCallback<Value> callback);

    public abstract void loadBefore(LoadParams<Key> params, LoadCallback<Value> callback);

    public abstract Key getKey(Value item);

    @Override
    final void dispatchLoadInitial(Key key, int initialLoadSize, boolean enablePlaceholders, final Receiver<Value> receiver) {
        loadInitial(new LoadInitialParams<>(key, initialLoadSize, enablePlaceholders), new LoadInitialCallback<Value>() {
            @Override
            public void onResult(List<Value> data, int position, int totalCount) {
                onResult(data);
            }

            @Override
            public void onResult(List<Value> data) {
                receiver.onPageResult(data);
            }
        });
    }

    @Override
    final void dispatchLoadAfter(Value lastItem, int pageSize, final Receiver<Value> receiver) {
        loadAfter(new LoadParams<>(getKey(lastItem), pageSize), new LoadCallback<Value>() {
            @Override
            public void onResult(List<Value> data) {
                receiver.onPageResult(data);
            }
        });
    }

    @Override
    final Key getKeyOf(Value item) {
        return getKey(item);
    }

    /**
     * A source over this one whose pages are converted by the function. Each converted item takes
     * the key of the source item at the same index of its page, so the function must keep the
     * size of a page. Invalidation is shared with this source.
     */
    @Override
    public <ToValue> DataSource<Key, ToValue> mapByPage(final Function<List<Value>, List<ToValue>> function) {
        final ItemKeyedDataSource<Key, Value> source = this;
        return new ItemKeyedDataSource<Key, ToValue>() {
            private final IdentityHashMap<ToValue, Key> keys = new IdentityHashMap<>();

            private List<ToValue> convert(List<Value> page) {
                List<ToValue> converted = function.apply(page);
                if (converted.size() != page.size()) {
                    throw new IllegalStateException("mapByPage function changed the page size from "
                            + page.size() + " to " + converted.size());
                }
                synchronized (keys) {
                    for (int i = 0; i < converted.size(); i++) {
                        keys.put(converted.get(i), source.getKey(page.get(i)));
                    }
                }
                return converted;
            }

            @Override
            public void loadInitial(LoadInitialParams<Key> params, final LoadInitialCallback<ToValue> callback) {
                source.loadInitial(params, new LoadInitialCallback<Value>() {
                    @Override
                    public void onResult(List<Value> data, int position, int totalCount) {
                        callback.onResult(convert(data), position, totalCount);
                    }

                    @Override
                    public void onResult(List<Value> data) {
                        callback.onResult(convert(data));
                    }
                });
            }

            @Override
            public void loadAfter(LoadParams<Key> params, final LoadCallback<ToValue> callback) {
                source.loadAfter(params, new LoadCallback<Value>() {
                    @Override
                    public void onResult(List<Value> data) {
                        callback.onResult(convert(data));
                    }
                });
            }

            @Override
            public void loadBefore(LoadParams<Key> params, final LoadCallback<ToValue> callback) {
                source.loadBefore(params, new LoadCallback<Value>() {
                    @Override
                    public void onResult(List<Value> data) {
                        callback.onResult(convert(data));
                    }
                });
            }

            @Override
            public Key getKey(ToValue item) {
                synchronized (keys) {
                    return keys.get(item);
                }
            }

            @Override
            public void addInvalidatedCallback(InvalidatedCallback onInvalidatedCallback) {
                source.addInvalidatedCallback(onInvalidatedCallback);
            }

            @Override
            public void removeInvalidatedCallback(InvalidatedCallback onInvalidatedCallback) {
                source.removeInvalidatedCallback(onInvalidatedCallback);
            }

            @Override
            public void invalidate() {
                source.invalidate();
            }

            @Override
            public boolean isInvalid() {
                return source.isInvalid();
            }
        };
    }
}
