/*
 * Implements the progress database over a SQLDelight driver: the queries share this transacter and
 * the driver, and Schema creates the one VideosProgress table, with one row per videoId.
 */
package ru.renritec.multiplatform.shared.video.progressmanager.progressmanager

import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import ru.renritec.multiplatform.shared.video.progressmanager.VideoProgressDatabase

internal class VideoProgressDatabaseImpl(
    driver: SqlDriver,
) : TransacterImpl(driver), VideoProgressDatabase {
    override val videoProgressDatabaseQueries: VideoProgressDatabaseQueriesImpl =
        VideoProgressDatabaseQueriesImpl(this, driver)

    object Schema : SqlDriver.Schema {
        override val version: Int
            get() = 1

        override fun create(driver: SqlDriver) {
            driver.execute(
                null,
                """
                |CREATE TABLE VideosProgress (
                |    videoId TEXT NOT NULL PRIMARY KEY,
                |    positionSec INTEGER NOT NULL,
                |    durationSec INTEGER NOT NULL,
                |    currentTimeSec INTEGER NOT NULL
                |)
                """.trimMargin(),
                0,
            )
        }

        // Version stays 1 and migrate does nothing, so raising the version without adding steps
        // here leaves an existing table as it was.
        override fun migrate(driver: SqlDriver, oldVersion: Int, newVersion: Int) = Unit
    }
}
