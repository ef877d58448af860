/*
 * Loads a channel's pinned playlists one page at a time and turns each one into a feed source that
 * points at the playlist's videos. The page counter, the hasNext flag and the index are kept
 * between getSources calls until clear resets them.
 */
package ru.renritec.rutubecore.network.tab.interactor

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.multiplatform.shared.channel.pinnedplaylists.data.model.response.PinnedPlaylistsResponse
import ru.renritec.multiplatform.shared.channel.pinnedplaylists.domain.PinnedPlaylistsRepository
import ru.renritec.rutubeapi.network.request.feed.RtFeedExtraParams
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource

class GetChannelPinnedPlaylistsInteractorImpl(
    private val channelId: Int?,
    private val renritecHostProvider: RenritecHostProvider,
    private val pinnedPlaylistsRepository: PinnedPlaylistsRepository,
) : GetChannelPinnedPlaylistsInteractor {

    /**
     * Numbers playlists across pages: if page 1 holds three playlists they get 0, 1 and 2, and the
     * first playlist on page 2 gets 3.
     */
    private var index = 0
    private val page = AtomicInteger(1)
    private val hasNext = AtomicBoolean(true)

    /**
     * A null channelId gives an Error with no throwable and sends no request. A failed request
     * leaves page unchanged, so the next call retries the same page.
     */
    override suspend fun getSources(): GetChannelPinnedPlaylistsInteractor.Source = channelId?.let {
        val result = pinnedPlaylistsRepository.getPinnedPlaylists(
            channelId = it,
            page = page.get()
        )

        // hasNext becomes false when the response omits it. Null results still count as a Success
        // with an empty list and still advance the page.
        result.getOrNull()?.let { response ->
            hasNext.set(response.hasNext ?: false)
            page.incrementAndGet()

            GetChannelPinnedPlaylistsInteractor.Source.Success(
                response.getSources().orEmpty()
            )
        } ?: GetChannelPinnedPlaylistsInteractor.Source.Error(result.exceptionOrNull())
    } ?: GetChannelPinnedPlaylistsInteractor.Source.Error()

    override fun clear() {
        page.set(1)
        hasNext.set(true)
        index = 0
    }

    /**
     * Each URL requests the first 20 videos of its playlist; for example, id 42 yields
     * "api/v2/playlist/custom/42/videos/?page=1&limit=20" after the host.
     */
    private fun PinnedPlaylistsResponse.getSources(): List<RtFeedSource>? = results?.map { dto ->
        val currentIndex = index++
        val url = renritecHostProvider.renritecHost +
            String.format("api/v2/playlist/custom/%d/videos/?page=1&limit=20", dto.id)

        RtFeedSource(
            url = url,
            extraParams = RtFeedExtraParams(numberInPlaylist = currentIndex),
            title = dto.title,
        )
    }

    companion object
}
