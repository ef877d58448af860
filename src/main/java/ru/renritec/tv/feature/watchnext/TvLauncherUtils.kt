/*
 * Reads and writes go through the ContentResolver, with rows matched by internal provider id.
 * upsertWatchNext tries an update first and inserts only when no row matched; removeFromWatchNext
 * deletes the matching rows. Both need API 26, which isNewGenerationRecommendations reports.
 */
package ru.renritec.tv.feature.watchnext

import android.content.ContentValues
import android.content.Context
import android.media.tv.TvContract
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * Writes the video in progress to the launcher's Watch Next row (TvContract, Android 8+), keyed
 * by the video id as the program's internal provider id.
 */
object TvLauncherUtils {

    /**
     * The id is bound as a selection argument rather than placed in the SQL text.
     */
    private const val SELECTION = "${TvContract.WatchNextPrograms.COLUMN_INTERNAL_PROVIDER_ID} = ?"

    fun isNewGenerationRecommendations(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    @RequiresApi(Build.VERSION_CODES.O)
    fun upsertWatchNext(context: Context, metadata: TvMediaMetadata) {
        val values = ContentValues().apply {
            put(TvContract.WatchNextPrograms.COLUMN_INTERNAL_PROVIDER_ID, metadata.id)
            put(TvContract.WatchNextPrograms.COLUMN_TYPE, TvContract.WatchNextPrograms.TYPE_CLIP)
            put(
                TvContract.WatchNextPrograms.COLUMN_WATCH_NEXT_TYPE,
                TvContract.WatchNextPrograms.WATCH_NEXT_TYPE_CONTINUE,
            )
            put(TvContract.WatchNextPrograms.COLUMN_TITLE, metadata.title)
            put(TvContract.WatchNextPrograms.COLUMN_SHORT_DESCRIPTION, metadata.description)
            // Stored as Int: values up to Int.MAX_VALUE ms, about 24.8 days, convert unchanged.
            put(TvContract.WatchNextPrograms.COLUMN_DURATION_MILLIS, metadata.duration.toInt())
            put(TvContract.WatchNextPrograms.COLUMN_LAST_PLAYBACK_POSITION_MILLIS, metadata.position.toInt())
            // Every write stamps the current time, so each upsert refreshes the engagement time.
            put(TvContract.WatchNextPrograms.COLUMN_LAST_ENGAGEMENT_TIME_UTC_MILLIS, System.currentTimeMillis())
            // A null poster URI writes a null column value.
            put(TvContract.WatchNextPrograms.COLUMN_POSTER_ART_URI, metadata.posterArtUri?.toString())
            put(TvContract.WatchNextPrograms.COLUMN_INTENT_URI, metadata.intentUri)
        }
        val resolver = context.contentResolver
        // update returns the number of rows changed; 0 means no row for this id exists yet, so the
        // same values are then inserted.
        val updated = resolver.update(
            TvContract.WatchNextPrograms.CONTENT_URI, values, SELECTION, arrayOf(metadata.id),
        )
        if (updated == 0) {
            resolver.insert(TvContract.WatchNextPrograms.CONTENT_URI, values)
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun removeFromWatchNext(context: Context, metadata: TvMediaMetadata) {
        // Deleting an id that has no row changes nothing and does not throw.
        context.contentResolver.delete(
            TvContract.WatchNextPrograms.CONTENT_URI, SELECTION, arrayOf(metadata.id),
        )
    }
}
