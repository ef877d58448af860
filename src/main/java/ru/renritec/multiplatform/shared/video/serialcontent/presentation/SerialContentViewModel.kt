/*
 * Turns the serial content manager's state stream into a view state for the seasons screen. The
 * last emitted Content is cached in a MutableStateFlow. Each new manager state is compared against
 * it, so an unchanged serial keeps its season view models and pager helper and only its current
 * video and season are updated. A new serial gets a fresh set. The flow is cold: the cache is
 * written and the pager scrolled in onEach, so both happen only while viewState is collected, and
 * after the map step has read the cache.
 */
package ru.renritec.multiplatform.shared.video.serialcontent.presentation

import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.toImmutableMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import ru.renritec.multiplatform.core.networkclient.utils.NetworkErrorMessageResolver
import ru.renritec.multiplatform.core.notifications.core.PopupNotificationManager
import ru.renritec.multiplatform.core.resources.MR
import ru.renritec.multiplatform.core.resources.ResourcesProvider
import ru.renritec.multiplatform.shared.uikit.tab.RenritecPagerStateHelper
import ru.renritec.multiplatform.shared.video.progressmanager.manager.VideoProgressManager
import ru.renritec.multiplatform.shared.video.serialcontent.SerialContentManager
import ru.renritec.multiplatform.shared.video.serialcontent.domain.model.SerialContent

class SerialContentViewModel(
    private val progressManager: VideoProgressManager,
    private val resourcesProvider: ResourcesProvider,
    private val serialContentManager: SerialContentManager,
    private val popupNotificationManager: PopupNotificationManager,
    private val networkErrorMessageResolver: NetworkErrorMessageResolver,
) {

    /**
     * Null whenever the last emitted state was not Content, which forces the next Content to be
     * built from scratch.
     */
    private val seasonsContent = MutableStateFlow<SeasonsScreenViewState.Content?>(null)

    val viewState: Flow<SeasonsScreenViewState> = serialContentManager.managerState
        .map { state ->
            val prevContent = seasonsContent.value
            // Branch order sets priority: while loading, Loading is shown even if the status is
            // Failed or NotAvailable, and reuse is only tried for Available content.
            when {
                state.isLoadingSerialContent -> {
                    SeasonsScreenViewState.Loading
                }

                state.serialContent.contentStatus == SerialContent.SerialContentStatus.Failed -> {
                    SeasonsScreenViewState.Failed
                }

                state.serialContent.contentStatus == SerialContent.SerialContentStatus.NotAvailable -> {
                    SeasonsScreenViewState.NotAvailable
                }

                //Если контент тот же самый, то обновляем только изменённые поля, сохраняя неизменённые ссылки
                prevContent?.serialContent == state.serialContent -> {
                    // If prevContent is null, the safe call yields null, which never equals a
                    // non-null serialContent, so the code falls through to the else branch.
                    // Copying keeps the same SeasonEpisodesViewModel instances and pager helper,
                    // so their paging and page position survive a change of current video or
                    // season.
                    prevContent.copy(
                        currentVideoId = state.currentVideoId,
                        currentSeason = state.currentSeason
                    )
                }

                else -> {
                    // For season keys 1, 2 and 3 with current season 2, the pager starts at page
                    // index 1 of 3 pages. A current season missing from the keys gives index -1.
                    SeasonsScreenViewState.Content(
                        currentVideoId = state.currentVideoId,
                        currentSeason = state.currentSeason,
                        serialContent = state.serialContent,
                        renritecPagerStateHelper = RenritecPagerStateHelper(
                            initialPage = getCurrentSeasonIndex(state),
                            pagesCount = state.serialContent.seasons.size
                        ),
                        seasons = state.serialContent.seasons.mapValues {
                            // Each season gets its own view model, built around that season's
                            // paginator from the manager state.
                            SeasonEpisodesViewModel(
                                seasonNumber = it.key,
                                progressManager = progressManager,
                                resourcesProvider = resourcesProvider,
                                serialContentManager = serialContentManager,
                                seasonContentPaginator = it.value,
                                popupNotificationManager = popupNotificationManager,
                                networkErrorMessageResolver = networkErrorMessageResolver
                            )
                        }.mapKeys {
                            // Season numbers become localized labels used as map keys. If two
                            // numbers ever produce the same label, mapKeys keeps only the last
                            // entry.
                            resourcesProvider.getString(
                                MR.strings.serial_content_season_number,
                                it.key
                            )
                        }.toImmutableMap()
                    )
                }
            }
        }
        .onEach { state ->
            val content = state as? SeasonsScreenViewState.Content
            // The cache is updated before scrolling, and non-Content states clear it.
            seasonsContent.update { content }
            // This runs for reused Content too, so the pager follows each change of current
            // season.
            scrollToCurrentSeason(content)
        }

    // Position of the current season among the serial's seasons
    private fun getCurrentSeasonIndex(state: SerialContentManager.ManagerState): Int =
        state.serialContent.seasons.keys.indexOf(state.currentSeason)

    /**
     * Does nothing for non-Content states.
     */
    private fun scrollToCurrentSeason(content: SeasonsScreenViewState.Content?) {
        content ?: return
        // Computed the same way as getCurrentSeasonIndex, but from the emitted content. It gives
        // -1 when the current season is not a key.
        val index = content.serialContent.seasons.keys.indexOf(content.currentSeason)
        content.renritecPagerStateHelper.scrollToPage(index)
    }

    /**
     * Each variant also carries a flat SimpleScreenState tag for callers that only need the kind
     * of screen.
     */
    sealed class SeasonsScreenViewState(val simpleScreenState: SimpleScreenState) {

        enum class SimpleScreenState { Failed, Loading, NotAvailable, Content }

        object Loading : SeasonsScreenViewState(simpleScreenState = SimpleScreenState.Loading)
        object Failed : SeasonsScreenViewState(simpleScreenState = SimpleScreenState.Failed)
        object NotAvailable :
            SeasonsScreenViewState(simpleScreenState = SimpleScreenState.NotAvailable)

        /**
         * Holds the serial, the current position, per-season view models keyed by label, and the
         * shared pager helper.
         */
        data class Content(
            val currentVideoId: String,
            val currentSeason: Int,
            val serialContent: SerialContent,
            val seasons: ImmutableMap<String, SeasonEpisodesViewModel>,
            val renritecPagerStateHelper: RenritecPagerStateHelper,
        ) : SeasonsScreenViewState(simpleScreenState = SimpleScreenState.Content)
    }
}
