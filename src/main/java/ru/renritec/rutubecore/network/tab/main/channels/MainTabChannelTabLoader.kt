/*
 * Builds the main tab of a user's channel page. The tab is a header item describing the channel,
 * followed by feed items from source loaders. The header model is computed during construction
 * from the tab response and the channel feed item, and it is put back at the top of the loaded
 * items after each page load. Each load runs in a private main-thread scope. When nothing has been
 * added or loaded yet, the extra loaders for pinned videos and pinned playlists are rebuilt before
 * the parent loads a page. stopAndClear cancels that scope's work before the parent clears its
 * state.
 */
package ru.renritec.rutubecore.network.tab.main.channels

import android.content.Context

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import ru.renritec.authorization.AuthorizationManager
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.multiplatform.shared.channel.pinnedplaylists.domain.PinnedPlaylistsRepository
import ru.renritec.multiplatform.shared.managers.subscriptions.SubscriptionsManager
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.feed.RtFeedExtraParams
import ru.renritec.rutubeapi.network.request.feed.RtFeedResponse
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubeapi.network.request.resource.RtResourceResult
import ru.renritec.rutubecore.analytics.interfaces.IMainAppAnalyticsLogger
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.feeditems.UserMainHeaderFeedItem
import ru.renritec.rutubecore.network.source.BaseSourceLoader
import ru.renritec.rutubecore.network.tab.interactor.GetChannelPinnedPlaylistsInteractor
import ru.renritec.rutubecore.network.tab.interactor.GetChannelPinnedPlaylistsInteractorImpl
import ru.renritec.rutubecore.network.tab.main.ExtendableDefaultTabLoaderExt
import ru.renritec.rutubecore.ui.adapter.channelHeader.UserMainHeaderModel
import ru.renritec.rutubecore.utils.formatSubscriptionCount

/**
 * Загрузчик основной вкладки на странице пользователя
 *
 * @param onTabsLoadedResponse ответ сети на загрузку табов
 */
open class MainTabChannelTabLoader(
    val bgUrl: String?,
    val avatarUrl: String?,
    private val onTabsLoadedResponse: RtFeedResponse?,
    private val feedItem: DefaultFeedItem?,
    loaders: List<RtFeedSource>,
    executor: RtNetworkExecutor,
    networkClient: NetworkClient,
    auth: AuthorizationManager,
    renritecHostProvider: RenritecHostProvider,
    private val subscriptionUrl: String?,
    private val userId: Int?
) : ExtendableDefaultTabLoaderExt(loaders, executor, networkClient, auth, renritecHostProvider),
    KoinComponent {

    /**
     * Not assigned in this class; reading it before it is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var applicationContext: Context

    /**
     * Read in the init block right after RtApp.component.inject(this), so that injection must fill
     * it or construction fails.
     */
    lateinit var subscriptionManager: SubscriptionsManager
    /**
     * Property initializers run in declaration order, so this header exists before the init block
     * reads it. It relies only on constructor properties, which are already set.
     */
    var headerModel: UserMainHeaderFeedItem =
        createMainTabHeaderModel(bgUrl, avatarUrl, onTabsLoadedResponse, feedItem, subscriptionUrl)
        private set

    /**
     * Resolved from Koin lazily, on first access.
     */
    val mainAppAnalyticsLogger: IMainAppAnalyticsLogger by inject()

    /**
     * Records every loader this class adds to sourceLoaders, so a rebuild can remove exactly those
     * and keep the rest.
     */
    private val additionalSourceLoaders = mutableSetOf<BaseSourceLoader>()

    /**
     * The SupervisorJob keeps one failing launch from cancelling its siblings or the scope.
     * Dispatchers.Main keeps list edits and callbacks on the main thread.
     */
    private val loaderJob = SupervisorJob()
    private val loaderScope = CoroutineScope(loaderJob + Dispatchers.Main)

    init {
        RtApp.component.inject(this)
        // Seeds the shared subscriber count for this author, using 0 when the count is unknown.
        subscriptionManager.updateSubscribersCount(headerModel.model.authorId, headerModel.model.subscribersCount ?: 0L)
    }

    /**
     * Declared after init, so it is created after the header. The channel id is fixed at
     * construction.
     */
    private val getChannelPinnedPlaylistsInteractor: GetChannelPinnedPlaylistsInteractor = GetChannelPinnedPlaylistsInteractorImpl(
        getChannelId(),
        renritecHostProvider,
        PinnedPlaylistsRepository(networkClient, renritecHostProvider),
    )

    /**
     * Загрузчик, в который при создании добавляется сорс лоадер
     *
     * @param source лоадер первой страницы таб/контента
     * @param loadMoreItemsAdditionalWork дополнительная работа, выполняемая при создании, если задан initOnCreation
     */
    constructor(
        bgUrl: String? = null,
        avatarUrl: String? = null,
        onTabsLoadedResponse: RtFeedResponse?,
        source: BaseSourceLoader,
        executor: RtNetworkExecutor,
        networkClient: NetworkClient,
        auth: AuthorizationManager,
        renritecHostProvider: RenritecHostProvider,
        subscriptionUrl: String?,
        initOnCreation: Boolean,
        userId: Int?,
        loadMoreItemsAdditionalWork: ((ExtendableDefaultTabLoaderExt) -> Unit)? = null
    ) : this(
        bgUrl = bgUrl,
        avatarUrl = avatarUrl,
        onTabsLoadedResponse = onTabsLoadedResponse,
        feedItem = null,
        loaders = emptyList(),
        executor = executor,
        networkClient = networkClient,
        auth = auth,
        renritecHostProvider = renritecHostProvider,
        subscriptionUrl = subscriptionUrl,
        userId = userId,
    ) {
        // The primary constructor received an empty loader list, so this source is the only loader
        // before the extras are added.
        sourceLoaders.add(source)
        addNewItems(listOf(source))
        // The extra work runs only when initOnCreation is true and a lambda is supplied.
        if (initOnCreation && loadMoreItemsAdditionalWork != null) {
            loadMoreItemsAdditionalWork.invoke(this)
        }
        // Swaps the mini video cell style for its variant with a count. Each page load repeats
        // this for its new items.
        loadedItems?.forEach {
            if (it.cellStyle == RtApp.component.cellStylesProvider.videoFeedMini()) {
                it.cellStyle = RtApp.component.cellStylesProvider.videoFeedMiniWithCount()
            }
        }
    }

    override fun loadMoreItems(onFinish: (List<FeedItem>?) -> Unit) {
        // A plain load never skips the cache.
        loadMoreItems(skipCache = false, onFinish = onFinish)
    }

    override fun loadMoreItems(skipCache: Boolean, onFinish: (List<FeedItem>?) -> Unit) {
        loaderScope.launch {
            // A rebuild happens on the first load, or when no loader is added or no items exist.
            // It removes the previous extras and resets the interactor, then suspends until the
            // new loaders are in place. Only after that does the parent load a page.
            if (sourceLoaders.isEmpty() || sourceLoaders.all { it.isAdded.not() } || items.isEmpty()) {
                sourceLoaders.removeAll(additionalSourceLoaders)
                additionalSourceLoaders.clear()
                getChannelPinnedPlaylistsInteractor.clear()
                provideAdditionalSourceLoaders()
            }
            // The callback relaunches on the main scope, so header placement and restyling happen
            // after the parent finishes.
            super.loadMoreItems(skipCache) { itemsToReturn ->
                loaderScope.launch {
                    // One header on top, the latest model.
                    loadedItems.removeAll { it is UserMainHeaderFeedItem }
                    loadedItems.add(0, headerModel)
                    // Only the items of this page are restyled; earlier items were handled by
                    // their own loads.
                    itemsToReturn?.forEach {
                        if (it.cellStyle == RtApp.component.cellStylesProvider.videoFeedMini()) {
                            it.cellStyle = RtApp.component.cellStylesProvider.videoFeedMiniWithCount()
                        }
                    }
                    onFinish(itemsToReturn)
                }
            }
        }
    }

    suspend fun provideAdditionalSourceLoaders() {
        // Order matters. Pinned videos go to the front of sourceLoaders, and pinned playlists go
        // to the end.
        providePinnedVideoSourceLoaders()
        providePinnedPlaylistsSourceLoaders()
    }

    suspend fun providePinnedVideoSourceLoaders() {
        // Nothing is added when no loader has the source id checked here, or when its source is
        // null.
        val allVideosLoader = sourceLoaders.firstOrNull { it.rtFeedSource.id == -1239421923 } ?: return
        val pinnedVideosLoader = PinnedVideosSourceLoader(
            mainAppAnalyticsLogger = mainAppAnalyticsLogger,
            channelFeedItem = feedItem,
            source = allVideosLoader.rtFeedSource?.copy(
                extraParams = RtFeedExtraParams(ordering = "last_video"),
            ) ?: return,
            executor = executor,
            networkClient = networkClient,
            auth = auth,
            renritecHostProvider = renritecHostProvider,
            channelId = getChannelId(),
        )
        // Inserted at index 0, so pinned videos come before every other source. The loader is also
        // recorded so the next rebuild removes it.
        sourceLoaders.add(0, pinnedVideosLoader)
        additionalSourceLoaders.add(pinnedVideosLoader)
    }

    suspend fun providePinnedPlaylistsSourceLoaders() {
        // Any result other than Success, or a null list of feed sources, leaves the loaders
        // unchanged.
        val source =
            getChannelPinnedPlaylistsInteractor.getSources() as? GetChannelPinnedPlaylistsInteractor.Source.Success ?: return
        val loaders = source.feedSources?.map { loaderForSource(it) } ?: return
        sourceLoaders.addAll(loaders)
        additionalSourceLoaders.addAll(loaders)
    }

    override fun stopAndClear() {
        // cancelChildren stops pending launches but leaves loaderJob active, so later loads can
        // still use the scope.
        loaderJob.cancelChildren()
        super.stopAndClear()
    }

    fun createMainTabHeaderModel(
        bgUrl: String?,
        avatarUrl: String?,
        response: RtFeedResponse?,
        feedItem: DefaultFeedItem?,
        subscriptionUrl: String?
    ): UserMainHeaderFeedItem {
        // Takes the first non-null of formatted title, name, related person's name and related
        // TV's name. If all are null, the title is empty.
        val title = response?.formattedTitle ?: response?.name ?: response?.relatedPerson?.name
        ?: response?.relatedTv?.name ?: ""
        // The count comes first from the feed item's resource chain. If that is null, it falls
        // back to the related person or TV of the loader's own onTabsLoadedResponse, not the
        // response parameter.
        val subscribersCount = feedItem?.resource?.getSubscribersCount(
            feedItemResponse = response
        ) ?: (this.onTabsLoadedResponse?.relatedPerson
            ?: this.onTabsLoadedResponse?.relatedTv)?.subscribersCount
        val formattedSubscribersCount =
            subscribersCount?.let { formatSubscriptionCount(it, RtApp.appContext) }
        val authorId = getChannelId()
        val firstVideoId = feedItem?.resource?.videoId
        val isOfficial = feedItem.isOfficial(response = response)
        // Both flags default to false or empty when there is no response.
        val is10timeSubs = response?.isTenThousandSubs() ?: false
        val url10timeSubs = response?.getTenThousandUrl() ?: ""
        val model = UserMainHeaderModel(
            title,
            subscribersCount,
            formattedSubscribersCount,
            avatarUrl,
            bgUrl,
            subscriptionUrl,
            authorId,
            firstVideoId,
            isOfficial,
            is10timeSubs,
            url10timeSubs,
        )
        return UserMainHeaderFeedItem(
            model = model,
            feedSource = null,
            cellStyle = RtApp.component.cellStylesProvider.userChannelHeader()
        )
    }

    fun updateHeaderModel(headerModel: FeedItem) {
        // Items that are not a UserMainHeaderFeedItem are ignored. A new header appears in the
        // list only after the next loadMoreItems callback.
        this.headerModel = headerModel as? UserMainHeaderFeedItem ?: return
    }

    fun getChannelId(): Int? {
        // The resource authorId is used unless it is 0 or null. Next comes the resource id parsed
        // as an Int, then userId. For example, authorId 0 with id "123" gives 123, and id "abc"
        // falls through to userId.
        return feedItem?.resource?.authorId.takeIf { it != 0 }
            ?: feedItem?.resource?.id?.toIntOrNull()
            ?: this.userId
    }

    fun RtResourceResult.getSubscribersCount(feedItemResponse: RtFeedResponse?): Long? {
        // Checks the resource's own counts and then the response. It recurses into the nested
        // object until a count is found or the object is null.
        return subscribersCount
            ?: feedSubscribersCount
            ?: feedItemResponse?.subscribersCount
            ?: this.`object`?.getSubscribersCount(feedItemResponse)
    }

    fun DefaultFeedItem?.isOfficial(response: RtFeedResponse?): Boolean {
        // True if the resource is flagged official, or if the response has an official result by
        // this channel.
        return ((this?.resource?.isOfficialNotNull ?: false) || response.isOfficial(getChannelId()))
    }

    fun RtFeedResponse?.isOfficial(authorId: Int?): Boolean {
        if (this == null || authorId == null) return false
        // Returns on the first official result whose author id matches. A null results list yields
        // false.
        results?.forEach {
            if (it.author?.id == authorId && it.isOfficialNotNull) {
                return true
            }
        }
        return false
    }
}
