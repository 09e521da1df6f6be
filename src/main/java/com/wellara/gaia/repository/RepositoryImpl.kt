/*
 * Builds repositories from lazily created shared parts: one VideoDb, one FeedVideoApiImpl and one
 * GuidApiImpl, each handed out together with the RxExecutors.Io executor.
 */
package com.wellara.gaia.repository

import android.app.Application
import com.wellara.gaia.autor.view.repository.AutorRepository
import com.wellara.gaia.guid.api.GuidApiImpl
import com.wellara.gaia.guid.repository.GuidRepository
import com.wellara.gaia.mainpage.api.FeedVideoApiImpl
import com.wellara.gaia.mainpage.db.VideoDb
import com.wellara.gaia.mainpage.details.repository.VideoDetailRepository
import com.wellara.gaia.mainpage.tab.repository.FeedRepository
import com.quavatro.ingkee.base.utils.rx.RxExecutors

open class RepositoryImpl(val app: Application, private val debugMode: Boolean) : Repository() {
    /**
     * Kotlin lazy runs each initializer once, on the first read through the getters below, and its
     * default synchronized mode guards concurrent first reads.
     */
    private val dbProvider: Lazy<VideoDb> = lazy { VideoDb.getInstance(app, debugMode) }
    private val videoApiProvider: Lazy<FeedVideoApiImpl> = lazy { FeedVideoApiImpl() }
    private val guidApiProvider: Lazy<GuidApiImpl> = lazy { GuidApiImpl() }

    override fun createTabRepository(): FeedRepository {
        // Each call returns a new repository, but all of them share the same db and videoApi
        // objects.
        return FeedRepository(videoApi, db, RxExecutors.Io)
    }

    override fun createDetailsRepository(): VideoDetailRepository {
        return VideoDetailRepository(videoApi, db, RxExecutors.Io)
    }

    override fun createAuthorRepository(): AutorRepository {
        // The author and Guid repositories never read db, so creating only these never calls
        // VideoDb.getInstance.
        return AutorRepository(videoApi, RxExecutors.Io)
    }

    override fun createGuidRepository(): GuidRepository {
        return GuidRepository(guidApi, RxExecutors.Io)
    }

    private val db: VideoDb get() = dbProvider.value
    private val videoApi: FeedVideoApiImpl get() = videoApiProvider.value
    private val guidApi: GuidApiImpl get() = guidApiProvider.value
}
