package com.wellara.gaia.mainpage.db

import android.app.Application
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The videos the app has loaded, kept in SQLite (file gaia_video.db; in memory when debug), one row
 * per video id holding the video as JSON. One instance per process.
 */
class VideoDb private constructor(context: Context, name: String?) : SQLiteOpenHelper(context, name, null, VERSION) {

    private val videoDao = VideoDao(this)

    fun videoDao(): VideoDao = videoDao

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE $TABLE_VIDEO ($COLUMN_VIDEO_ID TEXT PRIMARY KEY NOT NULL, $COLUMN_BODY TEXT NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // The rows are a cache of server data, so an old table is dropped rather than migrated.
        db.execSQL("DROP TABLE IF EXISTS $TABLE_VIDEO")
        onCreate(db)
    }

    companion object {
        private const val NAME = "gaia_video.db"
        private const val VERSION = 1

        const val TABLE_VIDEO = "video"
        const val COLUMN_VIDEO_ID = "video_id"
        const val COLUMN_BODY = "body"

        @Volatile
        private var instance: VideoDb? = null

        fun getInstance(app: Application, debug: Boolean): VideoDb {
            return instance ?: synchronized(this) {
                instance ?: VideoDb(app, if (debug) null else NAME).also { instance = it }
            }
        }
    }
}
