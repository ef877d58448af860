/*
 * Runs the video progress SQL over a SqlDriver. The select returns a live Query that registers in
 * the selectByVideoId listener list. Insert and clear execute their statements, then notify the
 * selectAll, selectByVideoId and selectByVideoIds lists so that listening queries re-run.
 */
package ru.renritec.multiplatform.shared.video.progressmanager.progressmanager

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList
import ru.renritec.multiplatform.shared.video.progressmanager.VideoProgressDatabaseQueries

internal class VideoProgressDatabaseQueriesImpl(
    private val database: VideoProgressDatabaseImpl,
    private val driver: SqlDriver
) : TransacterImpl(driver), VideoProgressDatabaseQueries {
    private val selectAll: MutableList<Query<*>> = copyOnWriteList()

    /**
     * Each SelectByVideoIdQuery registers in this list, so inserts and clears notify it.
     */
    internal val selectByVideoId: MutableList<Query<*>> = copyOnWriteList()

    private val selectByVideoIds: MutableList<Query<*>> = copyOnWriteList()

    /**
     * Columns are read by position, 0 to 3, in the order that SELECT * returns them. The !!
     * assumes none of them is null.
     */
    public override fun <__generatedT : Any> selectByVideoId(videoId: String,
            mapper: (videoId: String, positionSec: Long, durationSec: Long, currentTimeSec: Long) -> __generatedT): Query<__generatedT> =
            SelectByVideoIdQuery(videoId) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getLong(1)!!,
            cursor.getLong(2)!!,
            cursor.getLong(3)!!
        )
    }

    public override fun insertVideoProgress(
        videoId: String,
        positionSec: Long,
        durationSec: Long,
        currentTimeSec: Long
    ): Unit {
        // INSERT OR REPLACE overwrites a row whose unique key conflicts, so saving again for the
        // same video replaces the old row when videoId carries such a key.
        driver.execute(-1984857290, """
        |INSERT OR REPLACE INTO VideosProgress(videoId, positionSec, durationSec, currentTimeSec)
        |VALUES (?, ?, ?, ?)
        """.trimMargin(), 4) {
          bindString(1, videoId)
          bindLong(2, positionSec)
          bindLong(3, durationSec)
          bindLong(4, currentTimeSec)
        }
        // Notification comes after the statement runs, so listening queries re-run against the new
        // data.
        notifyQueries(-1984857290, {database.videoProgressDatabaseQueries.selectAll +
            database.videoProgressDatabaseQueries.selectByVideoId +
            database.videoProgressDatabaseQueries.selectByVideoIds})
    }

    public override fun clear(): Unit {
        driver.execute(1683562548, """DELETE FROM VideosProgress""", 0)
        notifyQueries(1683562548, {database.videoProgressDatabaseQueries.selectAll +
            database.videoProgressDatabaseQueries.selectByVideoId +
            database.videoProgressDatabaseQueries.selectByVideoIds})
    }

    private inner class SelectByVideoIdQuery<out T : Any>(
        public val videoId: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(selectByVideoId, mapper) {
        /**
         * Runs anew on each execution, binding videoId to the first placeholder, which is 1-based.
         */
        public override fun execute(): SqlCursor = driver.executeQuery(1007710762,
            """SELECT * FROM VideosProgress WHERE videoId = ?""", 1) {
          bindString(1, videoId)
        }

        public override fun toString(): String = "VideoProgressDatabase.sq:selectByVideoId"
    }
}
