/*
 * Declares the storage operations for watch positions keyed by video id: a lookup mapped into the
 * caller's type, an insert and a full wipe, with transactions from Transacter.
 */
package ru.renritec.multiplatform.shared.video.progressmanager

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

public interface VideoProgressDatabaseQueries : Transacter {

    public fun <T : Any> selectByVideoId(
        videoId: String,
        mapper: (
            videoId: String,
            positionSec: Long,
            durationSec: Long,
            currentTimeSec: Long
        ) -> T
    ): Query<T>


    public fun insertVideoProgress(
        videoId: String,
        positionSec: Long,
        durationSec: Long,
        currentTimeSec: Long
    )

    public fun clear()

}
