/*
 * Keeps the state of the "Own" tab and publishes it as one immutable view state. That state holds
 * a list of settings options, a paged watch-history feed and the parts that depend on login. Three
 * flows drive it from init: each authorized-user emission reloads the content, successful history
 * deletions trigger a refresh, and download-option states are merged into the options. History
 * pages come from a lazily resolved tab loader. Loaded items are mirrored into a private list that
 * also backs presenter lookup by position. Navigation requests leave as one-shot side effects,
 * most of them only when the user is logged in.
 */
package ru.renritec.rutubecore.ui.fragment.own

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import kotlin.Lazy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet
import ru.renritec.analytics.core.manager.AnalyticsManager
import ru.renritec.authorization.AuthorizationManager
import ru.renritec.authorization.AuthorizedUser
import ru.renritec.common.navigation.args.SourceFrom
import ru.renritec.common.navigation.routers.DownloadedVideosRouter.DownloadsScreenSource.OwnTab
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreen
import ru.renritec.multiplatform.core.utils.coroutines.events.SingleEventSender
import ru.renritec.multiplatform.shared.analytics.clicktracker.AnalyticsClickTracker
import ru.renritec.multiplatform.shared.video.watchhistory.analytics.GoWatchEvent
import ru.renritec.multiplatform.shared.video.watchhistory.domain.WatchHistoryManager
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.analytics.auth.OpenAuthSource
import ru.renritec.rutubecore.analytics.interfaces.IProvideSourceName
import ru.renritec.rutubecore.model.ResourceClickInfo
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.network.style.createPresenterForItem
import ru.renritec.rutubecore.network.tab.main.DefaultTabLoaderExt
import ru.renritec.rutubecore.ui.activity.tabs.RootPresenter
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView
import ru.renritec.rutubecore.ui.adapter.feed.base.ResourceParentPresenter
import ru.renritec.rutubecore.ui.fragment.feed.IPresenterListProvider
import ru.renritec.uikit.main.adapters.settings.options.ActionOption
import ru.renritec.uikit.main.adapters.settings.options.DownloadedVideosOption
import ru.renritec.uikit.main.adapters.settings.options.SettingsOptions

/**
 * Acts as both presenter list provider and parent presenter, so feed presenters are created here
 * by index and report clicks back to this class.
 */
class OwnViewModel(
    override val parentScreenSlug: String?,
    private val rootPresenter: RootPresenter?,
    private val analyticsManager: AnalyticsManager,
    private val authorizationManager: AuthorizationManager,
    private val clickLogger: AnalyticsClickTracker,
    tabLoaderDelegate: Lazy<DefaultTabLoaderExt>,
    authorizedUserFlow: Flow<AuthorizedUser>,
    historyStateFlow: Flow<WatchHistoryManager.State>,
    downloadOptionStateFlow: Flow<DownloadedVideosOption.State>,
) : ViewModel(), IPresenterListProvider, ResourceParentPresenter, IProvideSourceName {

    /**
     * Every change goes through copy, so collectors always receive whole snapshots rather than
     * partial edits.
     */
    private val mutableViewStateFlow = MutableStateFlow(OwnViewState())

    override val sourceFrom: SourceFrom
        get() = SourceFrom.Own

    /**
     * Resolved from the delegate on first access, which normally happens on the first reload in
     * initOwnContent.
     */
    val tabLoader: DefaultTabLoaderExt by tabLoaderDelegate

    val viewStateFlow: StateFlow<OwnViewState>
        get() = mutableViewStateFlow.asStateFlow()

    private val sideEffectSender = SingleEventSender<OwnSideEffect>()
    /**
     * Events the sender emits as null are dropped before reaching the view.
     */
    val sideEffectFlow: Flow<OwnSideEffect>
        get() = sideEffectSender.observe().filterNotNull()

    /**
     * Starts as null until selectView publishes an id.
     */
    private val selectionViewIdMutableFlow = MutableStateFlow<String?>(null)
    override val selectionViewId: StateFlow<String?> = selectionViewIdMutableFlow.asStateFlow()

    /**
     * Loaded history items in load order. A full reload replaces them and pagination appends to
     * them. The view state only gets copies made with toMutableList, so later changes here do not
     * alter a list that was already emitted.
     */
    private val items = mutableListOf<FeedItem>()

    init {
        // После авторизации пользователя содержимое вкладки загружается заново
        authorizedUserFlow.onEach { initOwnContent(true) }.launchIn(viewModelScope)
        // Deleting one video or the whole history triggers a full reload, so removed entries
        // disappear; every other history state is ignored.
        historyStateFlow.onEach(::onHistoryDeletionEvent).launchIn(viewModelScope)
        observeDownloadOptionState(downloadOptionStateFlow)
    }

    // Обрабатывает удаления истории просмотра
    private fun onHistoryDeletionEvent(state: WatchHistoryManager.State) {
        when (state) {
            is WatchHistoryManager.State.SuccessVideoDeletion, is WatchHistoryManager.State.SuccessHistoryDeletion -> refresh()
            else -> Unit
        }
    }

    // Первоначальная загрузка содержимого вкладки Я
    fun initOwnContent(isAfterLogin: Boolean) {
        // When logged in, loading is shown and the stub is hidden before the reload starts; the
        // final state is set in the reload callback.
        if (authorizationManager.isLoggedIn()) {
            mutableViewStateFlow.updateAndGet {
                it.copy(
                    isLoading = true,
                    stubVisibility = false
                )
            }
            clearAndLoadVideoHistory(isAfterLogin)
        } else {
            // When logged out, nothing is loaded: both option kinds are marked unavailable,
            // history shows the not-authorized state and the stub is visible.
            mutableViewStateFlow.getAndUpdate { viewState ->
                viewState.copy(
                    isLoading = false,
                    options = getOrCreateOptions().map { option ->
                        when (option) {
                            is DownloadedVideosOption -> option.copy(
                                isAvailable = false
                            )

                            is ActionOption -> option.copy(
                                isAvailable = false
                            )

                            else -> option
                        }
                    },
                    historyState = HistoryState.NotAuthorized,
                    stubVisibility = true
                )
            }
        }
    }

    /**
     * Stops and clears the loader before asking for the first page. The callback then rebuilds
     * items from the loader's full item list rather than from a single page. Login is checked
     * again inside the callback because it can change while the request runs.
     */
    fun clearAndLoadVideoHistory(isAfterLogin: Boolean) {
        tabLoader.stopAndClear()
        tabLoader.loadMoreItems(true) {
            items.clear()
            items.addAll(tabLoader.items)
            mutableViewStateFlow.update { viewState ->
                viewState.copy(
                    isLoading = false,
                    isRefreshing = false,
                    options = getOrCreateOptions().map { option ->
                        when (option) {
                            is DownloadedVideosOption -> option.copy(
                                isAvailable = authorizationManager.isLoggedIn()
                            )

                            is ActionOption -> option.copy(
                                isAvailable = authorizationManager.isLoggedIn()
                            )

                            else -> option
                        }
                    },
                    historyItems = items.toMutableList(),
                    historyState = if (!authorizationManager.isLoggedIn()) {
                        // Chosen in order: a logged-out user gets NotAuthorized, a logged-in user
                        // with zero items gets Empty, and anything else gets Content. For example,
                        // logged in with 3 loaded items gives Content.
                        HistoryState.NotAuthorized
                    } else if (items.isEmpty()) {
                        HistoryState.Empty
                    } else {
                        HistoryState.Content
                    },
                    stubVisibility = !authorizationManager.isLoggedIn(),
                )
            }

            // Each full reload asks the view to scroll the history back to its first item.
            sideEffectSender.send(OwnSideEffect.ScrollHistoryToStart)
            // Обработка события закрытия экрана авторизации (только после перезагрузки данных на вкладке "Я")
            if (isAfterLogin) rootPresenter?.viewState?.closeRuPassAuth()
        }
    }

    /**
     * Skips the request when the loader has no more pages or is already working, so pages are
     * never requested twice at once.
     */
    fun onLoadMore() {
        if (tabLoader.haveMore() && !tabLoader.isWorking()) {
            // This flag is cleared in the callback, whether or not a page arrived.
            mutableViewStateFlow.update { it.copy(loadingHistory = true) }
            tabLoader.loadMoreItems {
                // A null page keeps the current items, but the state is still republished below.
                if (it != null) {
                    items.addAll(it)
                }
                mutableViewStateFlow.update { viewState ->
                    viewState.copy(
                        historyItems = items.toMutableList(),
                        loadingHistory = false,
                        historyState = if (!authorizationManager.isLoggedIn()) {
                            HistoryState.NotAuthorized
                        } else if (items.isEmpty()) {
                            HistoryState.Empty
                        } else {
                            HistoryState.Content
                        }
                    )
                }
            }
        }
    }

    fun refresh() {
        // The refreshing flag is reset to false by the reload callback. False is passed so the
        // auth screen is not closed on a plain refresh.
        mutableViewStateFlow.updateAndGet { it.copy(isRefreshing = true) }
        clearAndLoadVideoHistory(false)
    }

    override fun onResourceClick(resourceClickInfo: ResourceClickInfo?) {
        // Marks the click as coming from this tab before handing it to the root presenter.
        resourceClickInfo?.sourceFrom = sourceFrom
        rootPresenter?.onResourceClick(resourceClickInfo)
        // Analytics is tracked only for default feed items that carry a resource; other clicks are
        // forwarded without tracking.
        val item = resourceClickInfo?.feedItem as? DefaultFeedItem ?: return
        val resource = item.resource ?: return
        // inListPosition is 1-based, so index 0 becomes 1, and a missing index becomes -1.
        // screenUrl is taken from the loader's last source.
        clickLogger.track(
            screenUrl = tabLoader.sources.lastOrNull()?.url.orEmpty(),
            parentFeedUrl = null, authorId = null, resourceTitle = null,
            inListPosition = resourceClickInfo?.index?.let { it + 1 } ?: -1,
            shelvePosition = null, shelveId = null, containerListId = null,
            contentId = resource.suitableVideoId.orEmpty(),
            screenName = AnalyticsScreen.Own.screenName,
            isFullScreen = null, isMini = false, isInlined = false, isPinned = false,
            isAudio = resource.isAudio,
            isMainBubbleNav = null, isCatalog = false,
            isLiveStream = resource.isLivestreamNotNull,
            streamType = resource.streamType?.lowercase(Locale.getDefault()),
            originType = resource.suitableOriginType,
            channelId = null, cellStyleName = null, isShelveTitle = false,
        )
    }

    /**
     * Builds the two options in a fixed order. Both click handlers go through withAuth-gated
     * openers, so clicks do nothing when logged out.
     */
    fun createSettingsOptions(): List<SettingsOptions> {
        return listOf(
            ActionOption(
                icon = R.drawable.ic_videos_24,
                title = R.string.profile_my_video_title,
                onSettingsClick = {
                    openVideosScreen()
                }
            ),
            DownloadedVideosOption(
                onSettingsClick = {
                    openDownloadedScreen()
                }
            )
        )
    }

    /**
     * Reuses the published options so earlier changes, such as the download state, are kept.
     * Defaults are built only when the list is empty.
     */
    fun getOrCreateOptions(): List<SettingsOptions> {
        return viewStateFlow.value.options.takeIf {
            it.isNotEmpty()
        } ?: createSettingsOptions()
    }

    fun onAuthClick() {
        rootPresenter?.openAuth(OpenAuthSource.Own)
    }

    fun onEmptyStubClick() {
        analyticsManager.trackEvent(GoWatchEvent(parentScreenSlug))
    }

    fun openVideosScreen() = withAuth {
        sideEffectSender.send(OwnSideEffect.OpenMyVideos)
    }

    fun openDownloadedScreen() = withAuth {
        sideEffectSender.send(OwnSideEffect.OpenDownloadedVideos(OwnTab))
    }

    fun openHistoryScreen() = withAuth {
        // History opens only in the Content or Empty states, so NotAuthorized and other states are
        // ignored.
        if (viewStateFlow.value.historyState == HistoryState.Content || viewStateFlow.value.historyState == HistoryState.Empty) {
            sideEffectSender.send(OwnSideEffect.OpenHistory)
        }
    }

    /**
     * Delegates to the interface's default implementation.
     */
    override fun lockScrollingContainer() {
        super.lockScrollingContainer()
    }

    /**
     * Returns whatever the interface's default implementation provides.
     */
    override val inlineRecyclerScrollListeners: MutableMap<String, RecyclerView.OnScrollListener>?
        get() = super.inlineRecyclerScrollListeners

    /**
     * Collectors of selectionViewId receive the new id.
     */
    override fun selectView(id: String) {
        selectionViewIdMutableFlow.value = id
    }

    /**
     * Runs the block only for a logged-in user; otherwise it does nothing, with no prompt to log
     * in.
     */
    fun withAuth(block: () -> Unit) {
        if (authorizationManager.isLoggedIn()) {
            block()
        }
    }

    // Обрабатывает событие когда изменился state для опции "загруженные видео"
    private fun observeDownloadOptionState(stateFlow: Flow<DownloadedVideosOption.State>) {
        // Each emitted state replaces the state of the download option only; every other option is
        // kept as it is.
        stateFlow.onEach { state ->
            mutableViewStateFlow.update {
                it.copy(
                    options = getOrCreateOptions().map { option ->
                        when (option) {
                            is DownloadedVideosOption -> option.copy(state = state)
                            else -> option
                        }
                    }
                )
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Returns null for a position outside the loaded items. A created presenter gets this class as
     * its parent and shares the root presenter, so its clicks reach onResourceClick.
     */
    override fun providePresenter(position: Int): BaseResourcePresenter<out BaseResourceView>? {
        val item = items.getOrNull(position) ?: return null
        return createPresenterForItem(item)?.apply {
            parentPresenter = this@OwnViewModel
            rootPresenter = this@OwnViewModel.rootPresenter
        }
    }
}
