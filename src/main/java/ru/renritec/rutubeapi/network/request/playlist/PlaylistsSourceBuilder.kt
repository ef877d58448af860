/*
 * Builds an RtFeedSource for either the favorite playlists or one user's playlists. The
 * constructor picks the base path from the sealed source type and puts it in a StringBuilder. It
 * also seeds the query map with limit=20. withAllowEmpty adds a flag to the map, so it must be
 * called before build. build joins the map into a query string and appends it to the shared
 * builder each time it runs.
 */
package ru.renritec.rutubeapi.network.request.playlist

import android.text.TextUtils
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.rutubeapi.network.request.feed.RtFeedExtraParams
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource

class PlaylistsSourceBuilder(
    renritecHostProvider: RenritecHostProvider,
    sourceType: PlaylistSourceType,
) {
    /**
     * For User, the id sits between "playlist/user/" and a trailing slash. For example, id "42"
     * gives hostWithApiPath + "playlist/user/42/".
     */
    private val builder = when (sourceType) {
        is PlaylistSourceType.Favorite -> StringBuilder(
            "${renritecHostProvider.hostWithApiPath}$PLAYLIST_FAVORITE_PATH/"
        )

        is PlaylistSourceType.User -> StringBuilder(
            "${renritecHostProvider.hostWithApiPath}${PLAYLIST_USER_PATH}${sourceType.userId}/"
        )
    }
    /**
     * Keys are unique, so setting a key again replaces its value. HashMap iteration order is
     * unspecified, so the order of query parameters in the URL is not fixed.
     */
    private val queryMap: HashMap<String, String> = hashMapOf(QUERY_LIMIT to DEFAULT_LIMIT.toString())

    private fun buildUrl(): String {
        builder.append(QUERY_SYMBOL)
        val queries = mutableListOf<String>()
        for (item in queryMap.entries) {
            queries.add("${item.key}=${item.value}")
        }
        // For example, with the default entry and withAllowEmpty(true), the result is
        // "?limit=20&allow_owner_empty=1", with the two pairs in either order. With only the
        // default entry it is "?limit=20".
        val allQueries = TextUtils.join("&", queries)
        builder.append(allQueries)

        return builder.toString()
    }

    fun build(): RtFeedSource {
        val sourceUrl = buildUrl()
        return RtFeedSource(
            null,
            null,
            null,
            null,
            sourceUrl,
            null,
            RtFeedExtraParams(),
            false,
        )
    }

    fun withAllowEmpty(allowEmpty: Boolean) = apply {
        // The flag is sent as 1 or 0 through the private toInt extension.
        queryMap[QUERY_ALLOW_EMPTY] = allowEmpty.toInt().toString()
    }

    sealed interface PlaylistSourceType {
        object Favorite : PlaylistSourceType

        @JvmInline
        value class User(val userId: String) : PlaylistSourceType
    }

    private fun Boolean.toInt() = if (this) 1 else 0

    companion object {
        private const val PLAYLIST_FAVORITE_PATH = "metainfo/playlist/favorite"
        private const val PLAYLIST_USER_PATH = "playlist/user/"
        private const val QUERY_LIMIT = "limit"
        private const val QUERY_ALLOW_EMPTY = "allow_owner_empty"
        private const val QUERY_SYMBOL = "?"
        private const val DEFAULT_LIMIT = 20
    }
}
