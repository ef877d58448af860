/*
 * Shows the episode list of one season and keeps it in step with the serial content manager. The
 * paginator's state and the selected video from the manager are combined into the viewState flow.
 * Loading starts either at construction or on onScreenShowed, and a coroutine then waits for the
 * first page and scrolls the shared list state to the selected episode. The paginator's exceptions
 * for pages after the first are shown as popups. All coroutines run in one scope, which onCleared
 * cancels together with clearing the paginator, either from the owner or automatically once the
 * serial content is no longer available.
 */
package ru.renritec.multiplatform.shared.video.serialcontent.presentation

import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.takeWhile

import ru.renritec.multiplatform.core.networkclient.utils.NetworkErrorMessageResolver
import ru.renritec.multiplatform.core.notifications.core.PopupNotificationManager
import ru.renritec.multiplatform.core.paging.Paginator
import ru.renritec.multiplatform.core.resources.ResourcesProvider
import ru.renritec.multiplatform.core.utils.coroutines.flowOnDispatcherIO
import ru.renritec.multiplatform.shared.uikit.list.RenritecLazyListState
import ru.renritec.multiplatform.shared.video.progressmanager.manager.VideoProgressManager
import ru.renritec.multiplatform.shared.video.serialcontent.SerialContentManager
import ru.renritec.multiplatform.shared.video.serialcontent.domain.model.SerialContent
import ru.renritec.multiplatform.shared.video.serialcontent.domain.model.SerialContentItem
import ru.renritec.multiplatform.shared.video.serialcontent.domain.model.SerialContentPage
import ru.renritec.multiplatform.shared.video.serialcontent.presentation.mapper.toImmutableSeasonEpisodes

/**
 * When isNeedInitializedImmediatly is false, nothing is loaded until onScreenShowed or retry is
 * called.
 */
class SeasonEpisodesViewModel(
    private val seasonNumber: Int,
    private val progressManager: VideoProgressManager,
    private val resourcesProvider: ResourcesProvider,
    private val serialContentManager: SerialContentManager,
    private val seasonContentPaginator: Paginator<SerialContentItem, SerialContentPage>,
    private val popupNotificationManager: PopupNotificationManager,
    private val networkErrorMessageResolver: NetworkErrorMessageResolver,
    private val isAutoReleaseIfSerialContentNotAvailable: Boolean = true,
    private val isNeedInitializedImmediatly: Boolean = false
) {
    /**
     * Kept so that each new scroll request cancels the previous wait, and only the latest one can
     * scroll.
     */
    private var scrollToSelectedVideoJob: Job? = null

    /**
     * With SupervisorJob, a failing child does not cancel its siblings. Once onCleared cancels
     * this scope, anything launched in it afterwards is cancelled at once.
     */
    private val viewModelScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * One instance is reused by every Content state, so the scroll position survives new
     * emissions. It is also the object the scroll coroutine moves.
     */
    private val renritecLazyListState =
        seasonContentPaginator.createRenritecLazyListState(viewModelScope)

    /**
     * The comparer looks only at these four fields, so other paginator changes do not rebuild the
     * list. The state is computed on the IO dispatcher and started lazily, and its value stays at
     * Empty until the first collector subscribes.
     */
    val viewState: StateFlow<SeasonEpisodesViewState> = combine(
        flow = seasonContentPaginator.stateAsFlow.distinctUntilChanged { old, newState ->
            old.isInited == newState.isInited &&
                old.isFirstPageFetching == newState.isFirstPageFetching &&
                old.errorOnLoadFirstPage == newState.errorOnLoadFirstPage &&
                old.items == newState.items
        },
        flow2 = getSelectedVideoFlow()
    ) { state, selectedVideoId ->
        when {
            // The branches are checked in order. A fetch that is running shows Loading even if an
            // earlier error is still stored.
            state.isFirstPageFetching -> SeasonEpisodesViewState.Loading
            state.errorOnLoadFirstPage != null -> SeasonEpisodesViewState.FailedStub
            // This state means not inited, not fetching and no error. onScreenShowed takes it as
            // the signal to start the first load.
            !state.isInited -> SeasonEpisodesViewState.Empty
            state.items.isEmpty() -> SeasonEpisodesViewState.EmptyStub
            else -> {
                // Repeated items are collapsed by videoId, so each episode appears once, in the
                // order the paginator loaded them.
                SeasonEpisodesViewState.Content(
                    selectedVideo = selectedVideoId,
                    renritecLazyListState = renritecLazyListState,
                    episodes = state
                        .getItemsWithoutRepetitions { it.videoId }
                        .toImmutableSeasonEpisodes(
                            selectedVideo = selectedVideoId,
                            resourcesProvider = resourcesProvider,
                            progressManager = progressManager,
                            progressFlowScope = viewModelScope
                        )
                )
            }
        }
    }.flowOnDispatcherIO()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = SeasonEpisodesViewState.Empty
        )

    /**
     * The flag comes from the constructor and never changes. So takeWhile either passes every
     * manager state or ends the collection at its first emission.
     */
    init {
        // Освобождает VM, если сериальный контент стал недоступен
        serialContentManager
            .managerState
            .takeWhile { isAutoReleaseIfSerialContentNotAvailable }
            .filter { it.serialContent.contentStatus != SerialContent.SerialContentStatus.Available }
            .onEach {
                // This cancels the scope that runs this very collector, so the release happens at
                // most once.
                onCleared()
            }
            .launchIn(viewModelScope)
        if (isNeedInitializedImmediatly) {
            initializeAndScrollToCurrentVideo()
        }
        observeShowAlertNotificationEvent()
    }

    /**
     * Loading, EmptyStub and Content need no action. Before viewState has a collector its value is
     * still Empty, so each call then starts a load.
     */
    fun onScreenShowed() {
        when (viewState.value.simpleScreenState) {
            SeasonEpisodesViewState.SimpleScreenState.Empty -> initializeAndScrollToCurrentVideo()
            SeasonEpisodesViewState.SimpleScreenState.FailedStub -> retry()
            else -> Unit
        }
    }

    /**
     * This reads the paginator's current state rather than the flow. A retry happens only after a
     * failed first page, and never while a fetch is running.
     */
    fun retry() {
        seasonContentPaginator.state.apply {
            if (!isFirstPageFetching && errorOnLoadFirstPage != null) {
                initializeAndScrollToCurrentVideo()
            }
        }
    }

    /**
     * Вызвать при уничтожении компонента, владеющего VM (например, при уничтожении фрагмента).
     * Отменяет корутины VM и очищает пагинатор.
     */
    fun onCleared() {
        // After cancellation the scope cannot be restarted, so the view model is not usable again.
        viewModelScope.cancel()
        seasonContentPaginator.clear()
    }

    /**
     * The value is null while the manager has another season open. distinctUntilChanged keeps the
     * same id from restarting the scroll search.
     */
    private fun getSelectedVideoFlow(): Flow<String?> =
        serialContentManager.managerState.map { it.getSelectedVideoId() }.distinctUntilChanged()

    private fun initializeAndScrollToCurrentVideo() {
        seasonContentPaginator.loadNextAsync()
        awaitFetchingContentAndScrollToSelectedVideoIdIfNeeded()
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    private fun awaitFetchingContentAndScrollToSelectedVideoIdIfNeeded() {
        // Cancelling first prevents two waits from racing to scroll the list.
        scrollToSelectedVideoJob?.cancel()
        scrollToSelectedVideoJob = viewModelScope.launch {
            // flatMapLatest restarts the search when the selection changes. first() waits for the
            // first state that is inited and not fetching. The same deduplication as viewState is
            // used, so the index matches the shown list: for video ids a, b, c with c selected,
            // the index is 2.
            val index = getSelectedVideoFlow()
                .flatMapLatest { selectedVideoId ->
                    seasonContentPaginator.stateAsFlow
                        .filter { it.isInited && !it.isFirstPageFetching }
                        .map { state ->
                            state.getItemsWithoutRepetitions { it.videoId }
                                .indexOfFirst { it.videoId == selectedVideoId }
                                .takeIf { it >= 0 }
                        }
                }
                .flowOnDispatcherIO()
                .first()
            // The index is null when no video is selected for this season or the selected video is
            // not among the loaded items. In that case the list stays where it is.
            if (index != null) {
                renritecLazyListState.scrollTo(index)
            }
        }
    }

    /**
     * A failed first page is already shown by the FailedStub state, so only errors on later pages
     * become popups.
     */
    private fun observeShowAlertNotificationEvent() = seasonContentPaginator.paginationExceptionEvent
        .filterNot { it.isFirstPage }
        .onEach {
            popupNotificationManager.showAlertNotification(
                networkErrorMessageResolver.resolve(it.exception)
            )
        }
        .launchIn(viewModelScope)

    // Выбранное видео есть только у сезона, который сейчас открыт в менеджере
    private fun SerialContentManager.ManagerState.getSelectedVideoId(): String? =
        takeIf { it.currentSeason == seasonNumber }?.currentVideoId

    /**
     * The returned list state asks the paginator for the next page when the user reaches the end
     * of the list.
     */
    private fun Paginator<*, *>.createRenritecLazyListState(
        scope: CoroutineScope
    ): RenritecLazyListState {
        return RenritecLazyListState(
            onNextPage = { loadNextAsync() },
            // At the end of the list the next page is loaded, or the first one again after it failed.
            hasNextPageProvider = {
                state
                    .let { !it.isFirstPageFetching && it.errorOnLoadFirstPage != null } || hasNext()
            },
        ).also { listState ->
            scope.launch {
                // Launched in the given scope, so the observation stops when the view model is
                // cleared.
                observeLazyListState(listState)
            }
        }
    }

    /**
     * simpleScreenState lets callers branch on the screen kind without type checks, as
     * onScreenShowed does.
     */
    sealed class SeasonEpisodesViewState(
        val simpleScreenState: SimpleScreenState
    ) {
        object Empty : SeasonEpisodesViewState(SimpleScreenState.Empty)
        object Loading : SeasonEpisodesViewState(SimpleScreenState.Loading)
        object FailedStub : SeasonEpisodesViewState(SimpleScreenState.FailedStub)
        object EmptyStub : SeasonEpisodesViewState(SimpleScreenState.EmptyStub)
        data class Content(
            val selectedVideo: String?,
            val renritecLazyListState: RenritecLazyListState,
            val episodes: ImmutableList<EpisodeVideo>
        ) : SeasonEpisodesViewState(SimpleScreenState.Content)

        enum class SimpleScreenState {
            Empty,
            Loading,
            EmptyStub,
            FailedStub,
            Content
        }
    }

    /**
     * The progress flow is built by the mapper with viewModelScope as its scope, so it stops
     * updating after onCleared.
     */
    data class EpisodeVideo(
        val videoId: String,
        val isAdult: Boolean,
        val isSelected: Boolean,
        val videoTitle: String,
        val seriesNumber: String,
        val previewImageUrl: String?,
        val ageRating: String?,
        val videoDuration: String?,
        val isLivestream: Boolean,
        val progress: StateFlow<Float>,
        val seasonNumber: Int?,
        val episodeNumber: Int
    )
}
