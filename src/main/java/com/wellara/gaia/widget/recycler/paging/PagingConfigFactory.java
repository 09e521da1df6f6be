package com.wellara.gaia.widget.recycler.paging;

import android.arch.paging.PagedList;

/**
 * Paging settings of the app's lists: pages of pageSize, the first one too, no placeholders; the
 * next page loads when a row within a quarter page of the end is shown.
 */
public class PagingConfigFactory {

    public static PagedList.Config create(int pageSize) {
        return new PagedList.Config.Builder()
                .setPageSize(pageSize)
                .setInitialLoadSizeHint(pageSize)
                .setPrefetchDistance(Math.max(1, pageSize / 4))
                .setEnablePlaceholders(false)
                .build();
    }
}
