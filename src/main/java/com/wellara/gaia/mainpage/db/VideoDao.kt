package com.wellara.gaia.mainpage.db

import android.arch.core.executor.ArchTaskExecutor
import android.arch.lifecycle.LiveData
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.google.gson.Gson
import com.wellara.gaia.mainpage.model.VideoEntity
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Reads and writes VideoDb's rows. Every call but observeVideo touches the database on the calling
 * thread, so call them off the main thread. A write to a video reloads the LiveDatas observing it.
 */
class VideoDao internal constructor(private val db: VideoDb) {

    private val gson = Gson()
    private val observers = CopyOnWriteArrayList<VideoLiveData>()

    /**
     * The stored video, then the video again after each write to it; null while there is none.
     * Loaded on the IO executor while observed.
     */
    fun observeVideo(id: String): LiveData<VideoEntity> = VideoLiveData(id)

    fun getVideoById(id: String): VideoEntity? {
        db.readableDatabase.query(VideoDb.TABLE_VIDEO, arrayOf(VideoDb.COLUMN_BODY),
                "${VideoDb.COLUMN_VIDEO_ID} = ?", arrayOf(id), null, null, null).use {
            return if (it.moveToFirst()) gson.fromJson(it.getString(0), VideoEntity::class.java) else null
        }
    }

    /**
     * Overwrites the stored row of the video; 0 when it isn't stored.
     */
    fun updateVideo(video: VideoEntity): Int {
        val values = ContentValues()
        values.put(VideoDb.COLUMN_BODY, gson.toJson(video))
        val rows = db.writableDatabase.update(VideoDb.TABLE_VIDEO, values,
                "${VideoDb.COLUMN_VIDEO_ID} = ?", arrayOf(video.videoInfo.video_id))
        changed(video.videoInfo.video_id, rows)
        return rows
    }

    /**
     * Stores the video, replacing a row of the same id.
     */
    fun insertVideo(video: VideoEntity) {
        val values = ContentValues()
        values.put(VideoDb.COLUMN_VIDEO_ID, video.videoInfo.video_id)
        values.put(VideoDb.COLUMN_BODY, gson.toJson(video))
        db.writableDatabase.insertWithOnConflict(VideoDb.TABLE_VIDEO, null, values, SQLiteDatabase.CONFLICT_REPLACE)
        changed(video.videoInfo.video_id, 1)
    }

    fun updateTokenAndExpr(videoId: String, expr_str: String?, token: String?): Int {
        return modify(videoId) {
            it.videoInfo.expr_str = expr_str
            it.videoInfo.token = token
        }
    }

    /**
     * Sets the like flag to from and the like count to to (after a like or unlike, the server's
     * new total); the rows changed.
     */
    fun countInRange(id: String, from: Int, to: Int): Int {
        return modify(id) {
            it.liked = from
            it.like_count = to
        }
    }

    /**
     * Sets the collected flag (1 after a favourite, 0 after removing it); the rows changed.
     */
    fun countFrom(id: String, likes: Int): Int {
        return modify(id) {
            it.collected = likes
        }
    }

    private fun modify(id: String, change: (VideoEntity) -> Unit): Int {
        val database = db.writableDatabase
        var rows = 0
        database.beginTransaction()
        try {
            val video = getVideoById(id)
            if (video != null) {
                change(video)
                val values = ContentValues()
                values.put(VideoDb.COLUMN_BODY, gson.toJson(video))
                rows = database.update(VideoDb.TABLE_VIDEO, values, "${VideoDb.COLUMN_VIDEO_ID} = ?", arrayOf(id))
            }
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
        changed(id, rows)
        return rows
    }

    private fun changed(id: String, rows: Int) {
        if (rows > 0) {
            observers.filter { it.id == id }.forEach { it.reload() }
        }
    }

    private inner class VideoLiveData(val id: String) : LiveData<VideoEntity>() {

        override fun onActive() {
            observers.add(this)
            reload()
        }

        override fun onInactive() {
            observers.remove(this)
        }

        fun reload() {
            ArchTaskExecutor.getIOThreadExecutor().execute { postValue(getVideoById(id)) }
        }
    }
}
