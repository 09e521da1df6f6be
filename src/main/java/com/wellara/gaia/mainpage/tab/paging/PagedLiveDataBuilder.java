package com.wellara.gaia.mainpage.tab.paging;

import android.arch.lifecycle.LiveData;
import android.arch.core.util.Function;
import android.arch.paging.DataSource;
import android.arch.paging.PagedList;
import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.wellara.gaia.ad.adcenter.AdCenterManager;
import com.wellara.gaia.ad.model.AdEntity;
import com.wellara.gaia.mainpage.model.AdConfig;
import com.wellara.gaia.mainpage.model.AdItemConfig;
import com.wellara.gaia.mainpage.model.FeedItem;
import com.wellara.gaia.mainpage.model.VideoEntity;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;

public final class PagedLiveDataBuilder {
    private DataSource.Factory<Integer, VideoEntity> dataSourceFactory;
    private PagedList.Config pagedListConfig;
    private PagedList.BoundaryCallback boundaryCallback;
    private Executor fetchExecutor;
    private Integer initialKey;
    /**
     * Static, so each createLiveData call replaces it and only the most recently built loader
     * stays referenced here.
     */
    private static BackgroundLiveLoader<PagedList<FeedItem>> currentLoader;

    public PagedLiveDataBuilder(@NonNull DataSource.Factory<Integer, VideoEntity> dataSourceFactory,
                          @NonNull PagedList.Config config) {
        this.dataSourceFactory = dataSourceFactory;
        this.pagedListConfig = config;
    }

    @NonNull
    public PagedLiveDataBuilder setBoundaryCallback(@Nullable PagedList.BoundaryCallback<FeedItem> boundaryCallback) {
        this.boundaryCallback = boundaryCallback;
        return this;
    }

    @NonNull
    public PagedLiveDataBuilder setFetchExecutor(@NonNull Executor fetchExecutor) {
        this.fetchExecutor = fetchExecutor;
        return this;
    }

    public static void setAdConfig(AdConfig adConfig) {
        BackgroundLiveLoader.setAdConfig(adConfig);
    }

    public static void setAdPosition(String adPosition) {
        BackgroundLiveLoader.setAdPosition(adPosition);
    }

    @NonNull
    public LiveData<PagedList<FeedItem>> build() {
        if (pagedListConfig == null) {
            throw new IllegalArgumentException("PagedList.Config must be provided");
        }
        if (dataSourceFactory == null) {
            throw new IllegalArgumentException("DataSource.Factory must be provided");
        }
        // The default is written back to the field, so later build() calls on this builder reuse
        // the same IO executor.
        if (fetchExecutor == null) {
            fetchExecutor = PagingTaskExecutor.getIOThreadExecutor();
        }

        // notifyExecutor is always the main-thread executor; the caller can only choose the fetch
        // side.
        return createLiveData(initialKey, pagedListConfig, boundaryCallback, dataSourceFactory,
                PagingTaskExecutor.getMainThreadExecutor(), fetchExecutor);
    }

    @AnyThread
    @NonNull
    private static LiveData<PagedList<FeedItem>> createLiveData(
            @Nullable Integer initialKey,
            @NonNull PagedList.Config config,
            @Nullable PagedList.BoundaryCallback boundaryCallback,
            @NonNull DataSource.Factory<Integer, VideoEntity> dataSourceFactory,
            @NonNull Executor notifyExecutor,
            @NonNull Executor fetchExecutor) {

        currentLoader = new BackgroundLiveLoader<PagedList<FeedItem>>() {
            DataSource<Integer, FeedItem> pagedDataSource;
            private @Nullable PagedList<FeedItem> pagedList;

            // Kept as a single field so the exact instance registered on a source can be passed
            // again when that source is replaced. It forwards to invalidate(), which schedules the
            // next compute().
            private final DataSource.InvalidatedCallback invalidateCallback = new DataSource.InvalidatedCallback() {
                @Override
                public void onInvalidated() {
                    invalidate();
                }
            };

            @Override
            protected PagedList<FeedItem> compute() {
                @Nullable Integer initialLoadKey = initialKey;
                // After the first list is built, the key comes from the previous list instead of
                // initialKey.
                if (pagedList != null) {
                    initialLoadKey = (Integer) pagedList.getLastKey();
                }

                do {
                    if (dataSource != null) {
                        dataSource.removeInvalidatedCallback(invalidateCallback);
                    }

                    dataSource = dataSourceFactory.create();
                    dataSource.addInvalidatedCallback(invalidateCallback);

                    // just convert dataSource type,cause of that's different between live list and ad list
                    pagedDataSource = dataSource.mapByPage(new Function<List<VideoEntity>, List<FeedItem>>() {
                        @Override
                        public List<FeedItem> apply(List<VideoEntity> videoEntities) {
                            return convertToFeedItems(videoEntities);
                        }
                    });

                    pagedList = new PagedList.Builder(pagedDataSource, config)
                            .setNotifyExecutor(notifyExecutor)
                            .setFetchExecutor(fetchExecutor)
                            .setBoundaryCallback(boundaryCallback)
                            .setInitialKey(initialLoadKey)
                            .build();
                } while (pagedList.isDetached());
                return pagedList;
            }

            private List<FeedItem> convertToFeedItems(List<VideoEntity> videoEntities) {
                // Captured before any ads are inserted, because the result is cut back to this
                // size.
                int videoEntitySize = videoEntities.size();
                List<FeedItem> feedItems = new LinkedList<>();
                for (VideoEntity entity : videoEntities) {
                    feedItems.add(FeedItem.fromVideo(entity));
                }

                // Without an adConfig, the video items come back unchanged in count and order.
                if(adConfig != null){
                    // convert if contains ad config
                    List<AdItemConfig> adItemConfigs = adConfig.getAd_list();
                    List<AdEntity> adEntities = AdCenterManager.Companion.getInstance().queryAds(adPosition,adConfig);
                    // The i-th ad goes to the position from the i-th AdItemConfig. Inserts apply
                    // in list order against the growing list, so each insert shifts later items
                    // right.
                    for(int i = 0; i < adEntities.size(); i++){
                        AdItemConfig config = adItemConfigs.get(i);
                        int position = config.getAd_pos();
                        // A position equal to or beyond the current size is skipped, not appended.
                        if(position < feedItems.size()){
                            feedItems.add(position,FeedItem.fromAd(adEntities.get(i)));
                        }
                    }

                    // Trimmed to the original count so a page keeps its source length. For
                    // example, 10 videos plus one ad at position 3 gives 11 items; the first 10
                    // are kept, ending at the ninth video.
                    return feedItems.subList(0,videoEntitySize);
                }

                return feedItems;
            }
        };
        return currentLoader.getLiveData();
    }
}
