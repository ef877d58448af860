/*
 * Stores and reads downloaded-video metadata rows through SQLiteOpenHelper. Writes go through
 * toValues into ContentValues, and reads go through the private query helper and toMetadata, so
 * both mappers must use the column names that onCreate declares. Every read is sorted ascending by
 * the date_when_added text. Deletions can target one video for one user, every user's row for a
 * video, every video of a user, or the whole table. The database is opened lazily through
 * writableDatabase or readableDatabase, so the first call can create the file and run onCreate.
 */
package ru.renritec.player.downloadmanager.data.source

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import ru.renritec.player.downloadmanager.data.model.DownloadedVideoMetadata
import ru.renritec.player.playoptionsprovider.PlayOptions

/**
 * Metadata of downloaded videos in SQLite (player_downloads.db), one row per video and user; the
 * stats lists are kept as JSON.
 */
class VideoMetadataDataSource(context: Context) :
    SQLiteOpenHelper(context.applicationContext, "player_downloads.db", null, 1) {

    /**
     * Runs only when the database file does not exist yet. meta_id is the only key, so uniqueness
     * is per meta_id and not per video and user pair. The boolean is kept as an INTEGER and the
     * two lists as TEXT.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE metadata (meta_id TEXT PRIMARY KEY, date_when_added TEXT NOT NULL, " +
                "video_id TEXT NOT NULL, user_id TEXT NOT NULL, title TEXT NOT NULL, " +
                "description TEXT NOT NULL, author_id INTEGER NOT NULL, author_name TEXT NOT NULL, " +
                "author_avatar TEXT NOT NULL, author_site_url TEXT NOT NULL, is_official INTEGER NOT NULL, " +
                "preview_url TEXT NOT NULL, publication_ts TEXT NOT NULL, duration INTEGER NOT NULL, " +
                "pg_rating INTEGER NOT NULL, stats TEXT NOT NULL, stats_api TEXT NOT NULL)"
        )
    }

    /**
     * The helper is created at version 1, so this runs only if that version number is raised, and
     * it changes nothing when it does.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    /**
     * With CONFLICT_REPLACE, a row that has the same meta_id is deleted before the new one is
     * inserted. Saving the same item twice therefore leaves one row.
     */
    fun saveMetadata(item: DownloadedVideoMetadata) {
        writableDatabase.insertWithOnConflict("metadata", null, item.toValues(), SQLiteDatabase.CONFLICT_REPLACE)
    }

    /**
     * Takes the first row in date_when_added order. If one video and user have several rows under
     * different meta_ids, the row with the smallest date_when_added text is returned. Returns null
     * when no row matches.
     */
    fun getMetadata(videoId: String, userId: String): DownloadedVideoMetadata? =
        query("video_id = ? AND user_id = ?", videoId, userId).firstOrNull()

    /**
     * Removes every row for the pair, whatever its meta_id.
     */
    fun deleteMetadata(videoId: String, userId: String) {
        writableDatabase.delete("metadata", "video_id = ? AND user_id = ?", arrayOf(videoId, userId))
    }

    /**
     * Every user's rows for the video, in date_when_added order. Returns an empty list when there
     * are none.
     */
    fun getMetadataByVideoId(videoId: String): List<DownloadedVideoMetadata> = query("video_id = ?", videoId)

    fun deleteAllMetadataByVideoId(videoId: String) {
        writableDatabase.delete("metadata", "video_id = ?", arrayOf(videoId))
    }

    fun deleteAllMetadataByUserId(userId: String) {
        writableDatabase.delete("metadata", "user_id = ?", arrayOf(userId))
    }

    /**
     * A null selection with no args reads every row in the table.
     */
    fun getAll(): List<DownloadedVideoMetadata> = query(null)

    /**
     * Deletes every row and keeps the table and its schema.
     */
    fun clear() {
        writableDatabase.delete("metadata", null, null)
    }

    /**
     * Each ? in selection is bound in order from args. Sorting is by the text of date_when_added,
     * not by a parsed time. use closes the cursor even when toMetadata throws.
     */
    private fun query(selection: String?, vararg args: String): List<DownloadedVideoMetadata> =
        readableDatabase.query("metadata", null, selection, args, null, null, "date_when_added").use { cursor ->
            buildList { while (cursor.moveToNext()) add(cursor.toMetadata()) }
        }

    /**
     * Must stay in step with toMetadata: isOfficial is written as 1 or 0, and both lists are
     * written as JSON text with the companion serializers.
     */
    private fun DownloadedVideoMetadata.toValues() = ContentValues().apply {
        put("meta_id", metaId)
        put("date_when_added", dateWhenAdded)
        put("video_id", videoId)
        put("user_id", userId)
        put("title", title)
        put("description", description)
        put("author_id", authorId)
        put("author_name", authorName)
        put("author_avatar", authorAvatar)
        put("author_site_url", authorSiteUrl)
        put("is_official", if (isOfficial) 1 else 0)
        put("preview_url", previewUrl)
        put("publication_ts", publicationTs)
        put("duration", duration)
        put("pg_rating", pgRating)
        put("stats", Json.encodeToString(statsSerializer, stats))
        put("stats_api", Json.encodeToString(statsApiSerializer, statsApi))
    }

    /**
     * Reverses toValues, and any nonzero is_official reads as true. getColumnIndexOrThrow throws
     * for a missing column, and malformed JSON in stats or stats_api makes decodeFromString throw.
     * Either error fails the whole query, not just one row.
     */
    private fun Cursor.toMetadata() = DownloadedVideoMetadata(
        metaId = text("meta_id"),
        dateWhenAdded = text("date_when_added"),
        videoId = text("video_id"),
        userId = text("user_id"),
        title = text("title"),
        description = text("description"),
        authorId = getInt(getColumnIndexOrThrow("author_id")),
        authorName = text("author_name"),
        authorAvatar = text("author_avatar"),
        authorSiteUrl = text("author_site_url"),
        isOfficial = getInt(getColumnIndexOrThrow("is_official")) != 0,
        previewUrl = text("preview_url"),
        publicationTs = text("publication_ts"),
        duration = getInt(getColumnIndexOrThrow("duration")),
        pgRating = getInt(getColumnIndexOrThrow("pg_rating")),
        stats = Json.decodeFromString(statsSerializer, text("stats")),
        statsApi = Json.decodeFromString(statsApiSerializer, text("stats_api")),
    )

    /**
     * Reads the column's value as a String through getString.
     */
    private fun Cursor.text(column: String): String = getString(getColumnIndexOrThrow(column))

    /**
     * Serializers for the two list types, built once and shared by encoding and decoding so the
     * stored JSON decodes back to the same shape.
     */
    private companion object {
        val statsSerializer = ListSerializer(PlayOptions.Video.VideoStat.serializer())
        val statsApiSerializer = ListSerializer(PlayOptions.Video.VideoStatApi.serializer())
    }
}
