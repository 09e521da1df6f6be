// Stand-in for android.arch.paging's LivePagedListBuilder (android.arch.paging:runtime 1.0.1, which
// no registry serves): the members the app calls. The LiveData it builds holds a PagedList over a
// source from the factory, built on the fetch executor while the LiveData is observed; when that
// source is invalidated a new source and list are made, starting from the old list's last key.
package android.arch.paging;

import android.arch.core.executor.ArchTaskExecutor;
import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;

import java.util.concurrent.Executor;

public final class LivePagedListBuilder<Key, Value> {

    private final DataSource.Factory<Key, Value> dataSourceFactory;
    private final PagedList.Config config;
    private Executor fetchExecutor = ArchTaskExecutor.getIOThreadExecutor();

    public LivePagedListBuilder(DataSource.Factory<Key, Value> dataSourceFactory, PagedList.Config config) {
        if (config == null) {
            throw new IllegalArgumentException("PagedList.Config must be provided");
        }
        if (dataSourceFactory == null) {
            throw new IllegalArgumentException("DataSource.Factory must be provided");
        }
        this.dataSourceFactory = dataSourceFactory;
        this.config = config;
    }

    public LivePagedListBuilder<Key, Value> setFetchExecutor(Executor fetchExecutor) {
        this.fetchExecutor = fetchExecutor;
        return this;
    }

    public LiveData<PagedList<Value>> build() {
        final Executor notifyExecutor = ArchTaskExecutor.getMainThreadExecutor();
        return new ComputableLiveData<PagedList<Value>>(fetchExecutor) {
            private PagedList<Value> list;
            private DataSource<Key, Value> dataSource;

            private final DataSource.InvalidatedCallback callback = new DataSource.InvalidatedCallback() {
                @Override
                public void onInvalidated() {
                    invalidate();
                }
            };

            @SuppressWarnings("unchecked")
            @Override
            protected PagedList<Value> compute() {
                Key initialKey = null;
                if (list != null) {
                    initialKey = (Key) list.getLastKey();
                }
                do {
                    if (dataSource != null) {
                        dataSource.removeInvalidatedCallback(callback);
                    }
                    dataSource = dataSourceFactory.create();
                    dataSource.addInvalidatedCallback(callback);
                    list = new PagedList.Builder<>(dataSource, config)
                            .setNotifyExecutor(notifyExecutor)
                            .setFetchExecutor(fetchExecutor)
                            .setInitialKey(initialKey)
                            .build();
                } while (list.isDetached());
                return list;
            }
        }.getLiveData();
    }
}
