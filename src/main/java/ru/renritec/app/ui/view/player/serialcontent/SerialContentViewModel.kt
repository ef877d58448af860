/*
 * Turns the shared serial manager's state into three eager StateFlows for the serial panel: sorted
 * season numbers, the selected season, and the episodes view state. A season picked with
 * selectSeason overrides the manager's current season only while that season exists. The episodes
 * flow switches to the selected season's paginator and starts its first page if nothing is loaded
 * or fetching. It then maps each paginator state to loading, failed, empty or loaded. The paging
 * calls act on that same paginator.
 */
package ru.renritec.app.ui.view.player.serialcontent

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import ru.renritec.multiplatform.shared.video.serialcontent.SerialContentManager
import ru.renritec.multiplatform.shared.video.serialcontent.domain.model.SerialContent

/**
 * The serial panel of the player: seasons of the current serial, the selected season (the one of
 * the playing video until the user picks another) and that season's episodes, paged both ways.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class SerialContentViewModel(
    private val serialContentManager: SerialContentManager,
) : ViewModel() {

    data class EpisodeVideo(
        val videoId: String,
        val videoTitle: String,
        val videoDurationSec: Long,
        val isLivestream: Boolean,
        val previewImageUrl: String?,
        val seriesNumber: Int,
        val isSelected: Boolean,
    )

    /**
     * Null until the user picks a season. It is never reset, so it keeps overriding the manager's
     * season for as long as that season exists.
     */
    private val pickedSeason = MutableStateFlow<Int?>(null)

    val seasonsState: StateFlow<List<Int>> = serialContentManager.managerState
        .map { it.serialContent.seasons.keys.sorted() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Example: with seasons {1, 2} and current season 2, a pick of 3 gives 2 and a pick of 1 gives
     * 1. The value 0 is only the initial value before the first combination.
     */
    val selectedSeasonState: StateFlow<Int> = combine(serialContentManager.managerState, pickedSeason) { state, picked ->
        picked?.takeIf { it in state.serialContent.seasons } ?: state.currentSeason
    }.stateIn(viewModelScope, SharingStarted.Eagerly, 0)

    val episodesViewState: StateFlow<SerialContentViewState> = combine(
        serialContentManager.managerState,
        selectedSeasonState,
    ) { state, season -> state to season }
        .flatMapLatest { (state, season) ->
            val paginator = state.serialContent.seasons[season]
            // Order matters here: a loading serial wins over a failed status, and both win over a
            // missing paginator for the season.
            when {
                state.isLoadingSerialContent -> flowOf(SerialContentViewState.EpisodesLoading)
                state.serialContent.contentStatus == SerialContent.SerialContentStatus.Failed ->
                    flowOf(SerialContentViewState.EpisodesLoadingFailed)
                paginator == null -> flowOf(SerialContentViewState.EpisodesNotInitialized)
                else -> {
                    // Starts the first page here. The guard keeps a re-collection from requesting
                    // it again while it is fetching or already loaded.
                    if (!paginator.state.isInited && !paginator.state.isFirstPageFetching) paginator.loadNextAsync()
                    paginator.stateAsFlow.map { page ->
                        when {
                            // A first-page error wins over the loading flags, so a failure is
                            // never shown as endless loading.
                            page.errorOnLoadFirstPage != null -> SerialContentViewState.EpisodesLoadingFailed
                            !page.isInited || page.isFirstPageFetching -> SerialContentViewState.EpisodesLoading
                            page.items.isEmpty() -> SerialContentViewState.EpisodesEmpty
                            else -> SerialContentViewState.EpisodesLoaded(
                                page.items.map {
                                    // isSelected marks the episode whose id matches the manager's
                                    // currently playing video.
                                    EpisodeVideo(
                                        videoId = it.videoId,
                                        videoTitle = it.videoTitle,
                                        videoDurationSec = it.videoDurationSec,
                                        isLivestream = it.isLivestream,
                                        previewImageUrl = it.thumbnailUrl,
                                        seriesNumber = it.episodeNumber,
                                        isSelected = it.videoId == state.currentVideoId,
                                    )
                                }
                            )
                        }
                    }
                }
            }
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, SerialContentViewState.EpisodesNotInitialized)

    fun selectSeason(seasonNumber: Int) {
        pickedSeason.value = seasonNumber
    }

    fun loadNextEpisodes() {
        // Requests a page only when the paginator reports more. If the season has no paginator,
        // nothing happens.
        currentPaginator()?.takeIf { it.hasNext() }?.loadNextAsync()
    }

    fun loadPrevEpisodes() {
        currentPaginator()?.takeIf { it.hasPrev() }?.loadPrevAsync()
    }

    /**
     * Reads the manager's content directly, keyed by the selected season's value at the moment of
     * the call.
     */
    private fun currentPaginator() = serialContentManager.serialContent.seasons[selectedSeasonState.value]
}
