/*
 * Keeps one process-wide Repository and declares the factories that build FeedRepository,
 * VideoDetailRepository, AutorRepository and GuidRepository.
 */
package com.wellara.gaia.repository

import android.app.Application
import android.content.Context
import com.wellara.gaia.autor.view.repository.AutorRepository
import com.wellara.gaia.guid.repository.GuidRepository
import com.wellara.gaia.mainpage.details.repository.VideoDetailRepository
import com.wellara.gaia.mainpage.tab.repository.FeedRepository

/**
 * 缓存入口
 */
abstract class Repository {
    companion object {
        private val LOCK = Any()
        private var instance: Repository? = null
        private fun getInstance(): Repository? {
            return instance
        }
        private fun setInstance(instance: Repository?) {
            Repository.instance = instance
        }

        /**
         * The first call builds a RepositoryImpl with debugMode false from the application
         * context, and later calls return that same instance whatever context they pass.
         */
        fun getRepository(context: Context): Repository {
            if (Repository.getInstance() == null) {
                // The cast throws ClassCastException if applicationContext is not an Application.
                val eApp = context.applicationContext as Application
                Repository.setInstance(RepositoryImpl(eApp, false))
            }
            return Repository.getInstance()!!
        }
    }
    abstract fun createTabRepository(): FeedRepository
    abstract fun createDetailsRepository(): VideoDetailRepository
    abstract fun createAuthorRepository(): AutorRepository
    abstract fun createGuidRepository(): GuidRepository

}
