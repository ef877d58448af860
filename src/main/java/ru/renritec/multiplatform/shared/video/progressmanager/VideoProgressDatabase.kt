/*
 * Public face of the progress database, whose implementation is internal: the companion hands out
 * that implementation's schema and builds it from a driver, so callers never name the internal
 * class.
 */
package ru.renritec.multiplatform.shared.video.progressmanager

import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.db.SqlDriver
import ru.renritec.multiplatform.shared.video.progressmanager.progressmanager.VideoProgressDatabaseImpl

/**
 * The local table of watch positions (SQLDelight database "VideoProgressDatabase").
 */
public interface VideoProgressDatabase : Transacter {
    public val videoProgressDatabaseQueries: VideoProgressDatabaseQueries

    public companion object {
        public val Schema: SqlDriver.Schema
            get() = VideoProgressDatabaseImpl.Schema

        public operator fun invoke(driver: SqlDriver): VideoProgressDatabase = VideoProgressDatabaseImpl(driver)
    }
}
