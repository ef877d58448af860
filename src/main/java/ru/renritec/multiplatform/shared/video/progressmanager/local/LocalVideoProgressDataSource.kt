/*
 * Wraps the video progress queries so that none of its calls throws. The database is opened once,
 * at construction. Reads turn failures into null, and writes and clears drop them.
 */
package ru.renritec.multiplatform.shared.video.progressmanager.local

import ru.renritec.multiplatform.shared.video.progressmanager.VideoProgressDatabase
import ru.renritec.multiplatform.shared.video.progressmanager.VideoProgressDatabaseQueries
import ru.renritec.multiplatform.shared.video.progressmanager.models.VideoProgress
import ru.renritec.mutliplatform.core.localstorage.sqldatabase.DatabaseDriverFactory
import ru.renritec.mutliplatform.core.platformutils.getSystemTimeInSec

class LocalVideoProgressDataSource(
    private val driverFactory: DatabaseDriverFactory
) {
    /**
     * This is built during construction, so a failing driver factory throws from the constructor
     * and is not caught by runCatching.
     */
    private val databaseQuery = getDatabaseQuery()

    /**
     * Returns null both when no row matches and when the query throws, for example when
     * executeAsOneOrNull finds more than one row.
     */
    fun getProgress(videoId: String) = runCatching {
        databaseQuery.selectByVideoId(videoId, ::VideoProgress).executeAsOneOrNull()
    }.getOrNull()

    fun saveProgress(progress: VideoProgress) {
        runCatching {
            // The stored timestamp is taken at save time, so the currentTimeSec carried by
            // progress is ignored.
            databaseQuery.insertVideoProgress(
                videoId = progress.videoId,
                positionSec = progress.positionSec,
                durationSec = progress.durationSec,
                currentTimeSec = getSystemTimeInSec()
            )
        }
    }

    fun clear() {
        runCatching {
            databaseQuery.clear()
        }
    }

    private fun getDatabaseQuery(): VideoProgressDatabaseQueries {
        val driver = driverFactory
            .create(
                schema = VideoProgressDatabase.Schema,
                dbName = "video_progress.db"
            )

        return VideoProgressDatabase(driver).videoProgressDatabaseQueries
    }

    companion object
}
