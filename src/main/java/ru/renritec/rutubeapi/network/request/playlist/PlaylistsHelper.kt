/*
 * Maps between playlist ids and playlist feed URLs on the API host. resolvePlaylistUrl builds a
 * URL from an id: the id "future" gets the future path, and any other id is treated as a custom
 * playlist. buildFeedSource wraps that URL in an RtFeedSource. parsePlaylistIdFromUrl goes the
 * other way by matching the same path constants. resolvePlaylistType applies the same
 * future-versus-custom split to an id.
 */
package ru.renritec.rutubeapi.network.request.playlist

import android.net.Uri
import ru.renritec.core.data.addOrUpdateQueryParameter
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.rutubeapi.network.request.feed.RtFeedExtraParams
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubeapi.network.utils.RtUrlUtils

object PlaylistsHelper {
    private const val PLAYLIST_FUTURE_PATH = "/playlist/future"
    private const val PLAYLIST_CUSTOM_PATH_ONE = "v2/playlist/custom/"
    private const val PLAYLIST_CUSTOM_PATH_TWO = "/videos"

    private const val PLAYLIST_FUTURE_ID = "future"

    fun buildFeedSource(playlistId: String, renritecHostProvider: RenritecHostProvider): RtFeedSource {
        val sourceUrl = resolvePlaylistUrl(playlistId, renritecHostProvider = renritecHostProvider)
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

    fun parsePlaylistIdFromUrl(
        url: String?,
        renritecHostProvider: RenritecHostProvider
    ): String? =
        when {
            url == null -> null
            // This check runs before the custom pattern, so any URL containing the future path
            // yields the future id, whatever else it holds.
            url.contains(PLAYLIST_FUTURE_PATH) -> PLAYLIST_FUTURE_ID
            // Both custom fragments must appear in the URL. The id itself is extracted by
            // RtUrlUtils.segment6 against hostWithApiPath.
            url.contains(PLAYLIST_CUSTOM_PATH_ONE) && url.contains(PLAYLIST_CUSTOM_PATH_TWO) -> {
                RtUrlUtils.segment6(url, renritecHostProvider.hostWithApiPath)
            }
            else -> null
        }

    /**
     * Any id other than the future id counts as CUSTOM, matching the branch taken in
     * resolvePlaylistUrl.
     */
    fun resolvePlaylistType(playlistId: String): PlaylistType =
        if (playlistId == PLAYLIST_FUTURE_ID) {
            PlaylistType.FUTURE
        } else {
            PlaylistType.CUSTOM
        }

    fun resolvePlaylistUrl(
        playlistId: String,
        renritecHostProvider: RenritecHostProvider,
        vararg queryParams: Pair<String, String>
    ): String {
        // For example, id "abc" gives hostWithApiPath + "v2/playlist/custom/abc/videos/". The
        // future path starts with a slash and the custom one does not, so the two results join
        // differently to hostWithApiPath.
        val baseUrl = if (playlistId == PLAYLIST_FUTURE_ID) {
            "${renritecHostProvider.hostWithApiPath}$PLAYLIST_FUTURE_PATH/"
        } else {
            "${renritecHostProvider.hostWithApiPath}$PLAYLIST_CUSTOM_PATH_ONE$playlistId$PLAYLIST_CUSTOM_PATH_TWO/"
        }
        var resultUrl = baseUrl
        // Pairs are applied in order, each by re-parsing the URL built so far. A later pair with
        // the same name therefore goes through addOrUpdateQueryParameter on the result of the
        // earlier one.
        queryParams.forEach { queryParam ->
            val (queryName, queryValue) = queryParam
            resultUrl = Uri.parse(resultUrl)
                .addOrUpdateQueryParameter(queryName = queryName, value = queryValue)
                .toString()
        }
        return resultUrl
    }

    enum class PlaylistType {
        CUSTOM,
        FUTURE,
    }
}
