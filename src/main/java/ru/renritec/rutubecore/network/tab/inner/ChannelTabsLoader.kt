/*
 * Builds the tab set for a channel, TV-show or person page once its main feed response has
 * arrived. onTabsLoaded either handles the tabs at once, when the response has a relatedShowcase,
 * or first fetches extra data chosen by the URL kind. That data can be a TV show's content feed, a
 * person or a user profile, and it fills bgUrl, avatarUrl, relatedTv or relatedPerson and the
 * description. handleLoadedTabs then notifies the image and show-param listeners, sets the
 * subscription URL on the ChannelTabLoaderFactory once, and builds the tab loaders into loadedTabs
 * before calling the listener. The person and profile callbacks compare sessionId with the value
 * captured when the request started, and return early when they differ.
 */
package ru.renritec.rutubecore.network.tab.inner

import android.content.Context
import android.net.Uri
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.renritec.authorization.AuthorizationManager
import ru.renritec.authorization.getAuthorizedUser
import ru.renritec.core.data.addOrUpdateQueryParameter
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreen
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.multiplatform.shared.featuretoggle.core.CoreFeatureProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.AbstractRequestListener
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.feed.RtFeedContentType
import ru.renritec.rutubeapi.network.request.feed.RtFeedExtraParams
import ru.renritec.rutubeapi.network.request.feed.RtFeedRequest
import ru.renritec.rutubeapi.network.request.feed.RtFeedResponse
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubeapi.network.request.feed.RtFeedTab
import ru.renritec.rutubeapi.network.request.person.RtPersonRequest
import ru.renritec.rutubeapi.network.request.person.RtPersonResponse
import ru.renritec.rutubeapi.network.request.playlist.PlaylistsSourceBuilder
import ru.renritec.rutubeapi.network.request.profile.RtProfileResponse
import ru.renritec.rutubeapi.network.request.profile.RtUserProfileRequest
import ru.renritec.rutubeapi.network.request.resource.RtResourceResult
import ru.renritec.rutubeapi.network.utils.ChannelType
import ru.renritec.rutubeapi.network.utils.RtUrlUtils
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.flavour.FlavourConfig
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.feeditems.UserMainHeaderFeedItem
import ru.renritec.rutubecore.model.tab.Tab
import ru.renritec.rutubecore.network.source.ExtraLoadInfo
import ru.renritec.rutubecore.network.source.LoadInfo
import ru.renritec.rutubecore.network.source.NonInlineSourceLoader
import ru.renritec.rutubecore.network.tab.inner.tabLoaderFactory.ChannelTabLoaderFactory
import ru.renritec.rutubecore.network.tab.main.DefaultTabLoaderExt
import ru.renritec.rutubecore.network.tab.main.ExtendableDefaultTabLoaderExt
import ru.renritec.rutubecore.network.tab.main.ITabLoader
import ru.renritec.rutubecore.network.tab.main.PlaylistsTabLoader
import ru.renritec.rutubecore.ui.channels.StubTabLoader

/**
 * Загрузчик вкладок канала, он же умеет корректно загружать канал и метаинфо о канале
 * @param url ссылка на канал, тв шоу или персону
 */
class ChannelTabsLoader(
    url: String, networkExecutor: RtNetworkExecutor,
    networkClient: NetworkClient,
    auth: AuthorizationManager,
    flavourConfig: FlavourConfig,
    renritecHostProvider: RenritecHostProvider,
) : BaseTabsLoaderAlt(url, networkExecutor, networkClient, auth, flavourConfig, renritecHostProvider), ExtraLoadInfo, KoinComponent {

    /**
     * Runs the component injection for this instance at construction. coreFeatureProvider below is
     * resolved separately through Koin's inject(), lazily on first access.
     */
    init {
        RtApp.component.inject(this)
    }

    /**
     * Read in addUserChannelTabs to decide whether the playlists tab is built and its loader
     * created.
     */
    internal val coreFeatureProvider: CoreFeatureProvider by inject()

    /**
     * Assigned only in loadAdditionalChannelData. On the relatedShowcase path it keeps its earlier
     * value (null on a first load), so handleLoadedTabs then takes its generic else branch.
     */
    private var channelType: ChannelType? = null

    /**
     * Entry point for the main feed response. The listener receives either the built tab list or
     * null tabs together with a response when loading fails or the URL kind is unknown.
     */
    override fun onTabsLoaded(
        listener: (tabs: List<Tab>?, response: RtFeedResponse?) -> Unit,
        response: RtFeedResponse,
    ) {
        // A relatedShowcase means no extra channel data is needed, so the tabs are handled
        // straight from this response.
        if (response.relatedShowcase != null) {
            handleLoadedTabs(listener, response)
        } else {
            loadAdditionalChannelData(listener, response)
        }
    }


    /**
     * Classifies the URL, fetches the extra data that kind needs, and ends in exactly one of two
     * outcomes: handleLoadedTabs, or a listener call with null tabs. A failing request reports
     * through the same listener.
     */
    private fun loadAdditionalChannelData(
        listener: (tabs: List<Tab>?, response: RtFeedResponse?) -> Unit,
        mainResponse: RtFeedResponse,
    ) {
        // Base URL used both for classifying the page URL and for building subscription URLs.
        val endpointUrl = renritecHostProvider.hostWithApiPath
        // Captured at call time. The person and profile callbacks return early when sessionId has
        // changed since, so a reply to an older load neither changes state nor calls the listener.
        val session = sessionId

        // A `when` takes its first matching branch, so the order decides the kind. For example, a
        // URL that satisfies both isTvShow and isChannel becomes TV_SHOW.
        channelType = when {
            RtUrlUtils.isTvShow(url, endpointUrl) -> ChannelType.TV_SHOW
            RtUrlUtils.isPerson(url, endpointUrl) -> ChannelType.PERSON
            RtUrlUtils.isUserChannel(url, endpointUrl) -> ChannelType.USER_CHANNEL
            RtUrlUtils.isChannel(url, endpointUrl) -> ChannelType.CHANNEL
            else -> null
        }

        // The branches below repeat the checks in the same order, so the branch taken always
        // agrees with channelType.
        if (RtUrlUtils.isTvShow(url, endpointUrl)) {
            // With a content URL, that feed is loaded and becomes the response passed to
            // handleLoadedTabs, with mainResponse attached to it as relatedTv.
            if (!mainResponse.content.isNullOrBlank()) {
                val request = RtFeedRequest(mainResponse.content!!, sessionId)
                networkExecutor.execute(request, object : AbstractRequestListener<RtFeedResponse>() {
                    override fun onSuccess(response: RtFeedResponse) {
                        // Cover uses isNullOrEmpty while the avatar uses isNullOrBlank, so a
                        // whitespace-only cover still replaces bgUrl but a whitespace-only avatar
                        // is ignored.
                        if (!response.appearance?.coverImage.isNullOrEmpty()) {
                            bgUrl = response.appearance?.coverImage
                        }
                        if (!response.appearance?.avatarImage.isNullOrBlank()) {
                            avatarUrl = response.appearance?.avatarImage
                        }
                        // Falls back to icon, then picture, only when no avatar is set at all,
                        // including one kept from an earlier load.
                        if (avatarUrl == null) {
                            avatarUrl = response.icon ?: response.picture
                        }
                        response.relatedTv = mainResponse
                        handleLoadedTabs(listener, response)
                    }

                    // On failure the listener gets null tabs together with the failed content-feed
                    // response, not mainResponse.
                    override fun onError(response: RtFeedResponse) {
                        listener.invoke(null, response)
                    }
                })
                // Returns so the handleLoadedTabs call below does not also run; the tabs are
                // handled once, from the callback.
                return
            } else if (mainResponse.relatedTv == null) {
                // Without a content URL the main response acts as its own relatedTv. This lets
                // handleLoadedTabs find a related response for the subscription URL, and an
                // existing relatedTv is kept.
                mainResponse.relatedTv = mainResponse
            }
            handleLoadedTabs(listener, mainResponse)
        } else if (RtUrlUtils.isPerson(url, endpointUrl)) {
            // The person id is parsed from the metainfo URL; further down, the subscription URL
            // falls back to -1 when it is null.
            val personId = RtUrlUtils.getPersonIdFromMetainfoUrl(url, endpointUrl)
            val request = RtPersonRequest(personId.toString())
            networkExecutor.execute(request, object : AbstractRequestListener<RtPersonResponse>() {
                override fun onSuccess(response: RtPersonResponse) {
                    // Stale-session guard, using the session captured before the request.
                    if (sessionId != session) return
                    if (!response.appearance?.coverImage.isNullOrEmpty()) {
                        bgUrl = response.appearance?.coverImage
                    }
                    if (!response.appearance?.avatarImage.isNullOrBlank()) {
                        avatarUrl = response.appearance?.avatarImage
                            ?: mainResponse.relatedPerson?.picture
                    }
                    // Fallback order when no appearance avatar was set: the person's picture, then
                    // the main response's picture, then its appearance avatar.
                    if (avatarUrl == null) {
                        avatarUrl = response.picture ?: mainResponse.picture ?: mainResponse.appearance?.avatarImage
                    }
                    // The person reply is converted to feed form with a PERSON subscription URL
                    // and stored as relatedPerson, where handleLoadedTabs looks for it first.
                    mainResponse.relatedPerson = response.toRtFeedResponse()
                        .apply {
                            this.fixSubscriptionUrl(
                                RtUrlUtils.createSubscriptionUrl(
                                    personId ?: -1,
                                    ChannelType.PERSON,
                                    endpointUrl
                                )
                            )
                        }

                    // Tabs are still built from mainResponse; the person data travels inside it as
                    // relatedPerson.
                    handleLoadedTabs(listener, mainResponse)
                }

                // Failure yields null tabs with mainResponse, after the same stale-session guard.
                override fun onError(response: RtPersonResponse) {
                    if (sessionId != session) return
                    listener.invoke(null, mainResponse)
                }
            })
        } else if (RtUrlUtils.isUserChannel(url, endpointUrl) || RtUrlUtils.isChannel(
                url,
                endpointUrl
            )
        ) {
            // User channels and plain channels both take their id from the user-channel URL
            // parser; with no id the listener gets null tabs without any request.
            val userId = RtUrlUtils.getUserIdFromUserChannelUrl(url, endpointUrl)
            if (userId != null) {
                val request = RtUserProfileRequest(userId.toString())
                networkExecutor.execute(request, object : AbstractRequestListener<RtProfileResponse>() {
                    override fun onSuccess(response: RtProfileResponse) {
                        if (sessionId != session) return
                        if (!response.appearance?.coverImage.isNullOrEmpty()) {
                            bgUrl = response.appearance?.coverImage
                        }
                        if (!response.appearance?.avatarImage.isNullOrBlank()) {
                            avatarUrl = response.appearance?.avatarImage
                        }
                        // The subscription URL type is channelType, which is USER_CHANNEL or
                        // CHANNEL on this branch; USER_CHANNEL is only the fallback if it were
                        // null.
                        mainResponse.relatedPerson = response.toRtFeedResponse()
                            .apply {
                                this.fixSubscriptionUrl(
                                    RtUrlUtils.createSubscriptionUrl(
                                        userId,
                                        channelType ?: ChannelType.USER_CHANNEL,
                                        endpointUrl
                                    )
                                )
                            }
                        // The profile description is copied onto mainResponse, where
                        // createInfoTabLoader reads it for the About tab.
                        mainResponse.description = response.description
                        handleLoadedTabs(listener, mainResponse)
                    }

                    override fun onError(response: RtProfileResponse) {
                        if (sessionId != session) return
                        listener.invoke(null, mainResponse)
                    }
                })
            } else {
                listener.invoke(null, mainResponse)
            }
        } else {
            // URL of no known kind: no extra data is fetched and the listener gets null tabs.
            listener.invoke(null, mainResponse)
        }
    }


    /**
     * Final stage for every successful path: it publishes images and show params, fixes the
     * subscription URL, then builds tab loaders according to channelType and to whether the
     * response carries tabs, results or a content URL.
     */
    private fun handleLoadedTabs(
        listener: (tabs: List<Tab>?, response: RtFeedResponse?) -> Unit,
        response: RtFeedResponse,
    ) {
        // Listeners are notified before any tab building. bgUrl and avatarUrl may still be null
        // here when no source supplied them.
        imageListenerVar?.invoke(bgUrl, avatarUrl)
        checkForShowParameters(response)
        showParamsListener?.invoke(showParams)
        val context = RtApp.appContext

        (response.relatedPerson ?: response.relatedTv)?.let { relatedResponse ->
            if ((tabLoaderFactory as? ChannelTabLoaderFactory)?.subscriptionURL == null) {
                // Reached only while the factory has no subscriptionURL, so one already set is
                // kept. The related response's own URL is preferred; otherwise one is built from
                // the response id (or the related id) and channelType, and both must be non-null.
                val tabLoadFactory = tabLoaderFactory as ChannelTabLoaderFactory
                if (relatedResponse.subscriptionUrl != null) {
                    tabLoadFactory.subscriptionURL = relatedResponse.subscriptionUrl
                } else if ((response.id ?: relatedResponse.id) != null && channelType != null) {
                    // The URL is stored on the response first and then read back from it into the
                    // factory.
                    response.fixSubscriptionUrl(
                        RtUrlUtils.createSubscriptionUrl(
                            (response.id ?: relatedResponse.id)!!,
                            channelType!!,
                            renritecHostProvider.hostWithApiPath
                        )
                    )
                    tabLoadFactory.subscriptionURL = response.subscriptionUrl
                }
            }
        }

        // Needed by the empty-list stub strategies registered below.
        val cellStylesProvider = RtApp.component.cellStylesProvider

        // User and plain channels get the fixed tab set from addUserChannelTabs; TV shows, persons
        // and a null type take the generic path.
        when (channelType) {
            ChannelType.USER_CHANNEL, ChannelType.CHANNEL -> addUserChannelTabs(listener, response)

            else -> {
                // Results but no tabs: a single tab is built over the feed that was already
                // loaded, keeping its request URL as the source.
                if (response.tabs == null && response.results != null) {
                    val request = response.request as RtFeedRequest
                    val source = RtFeedSource(url = request.url, product = response.product)
                    // The already-loaded response is handed over as lastSuccessResponse.
                    val sourceLoader = NonInlineSourceLoader(
                        source, networkExecutor, networkClient, auth, renritecHostProvider,
                        lastSuccessResponse = response,
                    )
                    val tabLoadFactory = tabLoaderFactory
                    // Stub for an empty list, or for a list holding only the channel header
                    (tabLoadFactory as? ChannelTabLoaderFactory)?.addItemsStrategies?.put(0L) {
                        // Strategy keyed 0L appends a stub cell when the list is empty or holds
                        // only channel headers. For example, items [header] get the stub appended
                        // at index 1.
                        if (it.items.isEmpty() || it.items.all { item -> item is UserMainHeaderFeedItem }) {
                            it.addItem(
                                DefaultFeedItem(
                                    RtResourceResult.createDefault(),
                                    null,
                                    cellStylesProvider.emptyListStub()
                                ), it.items.size
                            )
                        }
                    }
                    // This tab is initialised on creation, while the content-URL branch below is not.
                    val tabLoader: ITabLoader =
                        tabLoadFactory?.createTabLoader(
                            response = response,
                            tabsLoader = this,
                            source = sourceLoader,
                            networkExecutor, networkClient, auth, initOnCreation = true, mainTab = true
                        )
                            ?: DefaultTabLoaderExt(
                                sourceLoader,
                                networkExecutor,
                                networkClient,
                                auth,
                                renritecHostProvider
                            )
                    // loadedTabs is replaced by exactly one tab at position 0; LinkedHashMap keeps
                    // insertion order for the keys passed to the listener.
                    loadedTabs = LinkedHashMap<Tab, ITabLoader>().apply {
                        put(Tab(context.getString(R.string.upload_video_tab_name), 0), tabLoader)
                    }
                    // The listener is called synchronously on this path.
                    listener.invoke(loadedTabs!!.keys.toList(), response)
                    return
                } else if (response.tabs == null && !response.content.isNullOrBlank()) {
                    // No tabs and no results, but a content URL: a fresh non-inline feed source is
                    // made from that URL.
                    val content = response.content
                    val source =
                        RtFeedSource(
                            url = content,
                            extra = RtFeedExtraParams(loadedInfo = "feed"),
                            isInline = false,
                            product = response.product
                        )
                    val sourceLoader =
                        NonInlineSourceLoader(source, networkExecutor, networkClient, auth, renritecHostProvider)
                    val tabLoadFactory = tabLoaderFactory
                    // Stub for an empty list, or for a list holding only the channel header
                    (tabLoadFactory as? ChannelTabLoaderFactory)?.addItemsStrategies?.put(0L) {
                        if (it.items.isEmpty() || it.items.all { item -> item is UserMainHeaderFeedItem }) {
                            it.addItem(
                                DefaultFeedItem(
                                    RtResourceResult.createDefault(),
                                    null,
                                    cellStylesProvider.emptyListStub()
                                ), it.items.size
                            )
                        }
                    }
                    // Same construction as above, but initOnCreation is false and no
                    // lastSuccessResponse is passed, since nothing from the content URL has been
                    // loaded yet.
                    val tabLoader: ITabLoader =
                        tabLoadFactory?.createTabLoader(
                            response = response,
                            tabsLoader = this,
                            source = sourceLoader,
                            networkExecutor, networkClient, auth, initOnCreation = false, mainTab = true
                        )
                            ?: DefaultTabLoaderExt(
                                sourceLoader,
                                networkExecutor,
                                networkClient,
                                auth,
                                renritecHostProvider
                            )
                    loadedTabs = LinkedHashMap<Tab, ITabLoader>().apply {
                        put(Tab(context.getString(R.string.upload_video_tab_name), 0), tabLoader)
                    }
                    // The listener call is deferred into the loadMoreItems callback, so it runs
                    // only after the first load attempt ends.
                    tabLoader.loadMoreItems {
                        listener.invoke(loadedTabs!!.keys.toList(), response)
                    }
                    return
                } else {
                    // The response's own tabs go through handleTabs, and the result goes straight
                    // to handleSubscriptionAndTabs.
                    handleSubscriptionAndTabs(listener, handleTabs(response.tabs, response.product, response), response)
                }

            }
        }
    }

    /**
     * Builds the tab set for user channels and plain channels: it uses the server tabs when
     * present or synthesizes main, video, optional playlists and info tabs, then appends the
     * playlists and About loaders and hands everything to handleSubscriptionAndTabs.
     */
    fun addUserChannelTabs(
        listener: (tabs: List<Tab>?, response: RtFeedResponse?) -> Unit,
        tabsResponse: RtFeedResponse,
    ) {
        val tabs = tabsResponse.tabs
        val context = RtApp.appContext
        val playlistsTabName = context.getString(R.string.playlists_tab)
        // getChannelId may be null, in which case the analytics screens carry no id.
        val playlistsTabScreen = AnalyticsScreen.Playlists(getChannelId())

        val aboutTabName = context.getString(R.string.information_tab)
        val aboutTabScreen = AnalyticsScreen.Channel.About(getChannelId())

        // Tabs are synthesized only when the server gave results but no tabs; otherwise the server
        // tabs, possibly null, are used unchanged.
        val result_tabs = if (tabs == null && tabsResponse.results != null) {
            (tabLoaderFactory as? ChannelTabLoaderFactory)?.addItemsStrategies?.put(0L) {
                // Registers the strategy that puts an empty-list stub into the main tab when it
                // loads no items.
                addMainTabAdditionalItems(it)
            }

            // The main tab reuses the feed request URL with limit set to 6 and the page title as
            // its section; the video tab uses the unmodified URL with loadedInfo "fixedcount".
            val t = mutableListOf<RtFeedTab>()

            // Main tab
            t.add(
                RtFeedTab(
                    id = 0,
                    title = context.getString(R.string.tab_main_key),
                    position = 0,
                    sources = mutableListOf(
                        RtFeedSource(
                            id = -1239421923,
                            url = Uri.parse((tabsResponse.request as RtFeedRequest).url).addOrUpdateQueryParameter("limit", "6").toString(),
                            product = tabsResponse.product,
                            extra = RtFeedExtraParams(
                                title = context.getString(R.string.upload_video_tab_name),
                                sectionId = 1,
                                pageId = 1L
                            ),
                            isInline = false
                        )
                    ),
                    url = AnalyticsScreen.Channel.Main(getChannelId()).screenName
                )
            )

            // Video tab
            t.add(
                RtFeedTab(
                    id = 1,
                    title = context.getString(R.string.upload_video_tab_name),
                    position = 1,
                    sources = mutableListOf(
                        RtFeedSource(
                            type = RtFeedContentType(
                                category = "person",
                            ),
                            url = (tabsResponse.request as RtFeedRequest).url,
                            product = tabsResponse.product,
                            extra = RtFeedExtraParams(loadedInfo = "fixedcount"),
                            isInline = false
                        )
                    ),
                    url = AnalyticsScreen.Channel.Video(getChannelId()).screenName
                )
            )

            // Playlists tab
            if (coreFeatureProvider.isPlaylistsEnabled) {
                // The playlists tab is added only when the feature flag is on, matching the loader
                // created further down.
                t.add(
                    RtFeedTab(
                        id = 2,
                        title = playlistsTabName,
                        position = 2,
                        url = playlistsTabScreen.screenName
                    )
                )
            }

            // Info tab
            t.add(
                RtFeedTab(
                    id = 1,
                    title = aboutTabName,
                    position = 2,
                    url = aboutTabScreen.screenName
                )
            )
            t
        } else {
            tabs
        }

        // handleTabs returns a pair whose first element is a mutable tab map (possibly null); the
        // extra loaders below are put into it.
        val handledTabs = handleTabs(result_tabs, tabsResponse.product, tabsResponse)

        // Built from tabsResponse.description, which the profile branch may have filled in.
        val infoLoader = createInfoTabLoader(context, tabsResponse)

        if (coreFeatureProvider.isPlaylistsEnabled) {
            // Building the playlists loader requires a user id in the URL: requireNotNull throws
            // otherwise. toInt().toString() gives the id as a plain integer string.
            val userId = requireNotNull(
                RtUrlUtils.getUserIdFromUserChannelUrl(
                    url,
                    renritecHostProvider.hostWithApiPath
                )
            ).toInt().toString()
            // Empty playlists are allowed only on the viewer's own channel. The ids are compared
            // as strings, and with no authorized user the right side is "null", which never
            // matches a numeric id.
            val playlistsLoader = PlaylistsTabLoader(
                networkExecutor,
                networkClient,
                listOf(
                    PlaylistsSourceBuilder(
                        renritecHostProvider,
                        PlaylistsSourceBuilder.PlaylistSourceType.User(userId)
                    ).withAllowEmpty(
                        userId == auth.getAuthorizedUser()?.userId.toString()
                    ).build()
                ),
                auth,
                renritecHostProvider
            )
            // Does nothing when handleTabs returned no map.
            handledTabs.first?.put(
                Tab(
                    playlistsTabName,
                    2,
                    url = playlistsTabScreen.screenName
                ), playlistsLoader
            )

        }
        // The About tab is appended on every call with index 3, whether or not playlists are
        // enabled.
        handledTabs.first?.put(
            Tab(
                aboutTabName,
                3,
                url = aboutTabScreen.screenName
            ), infoLoader
        )

        handleSubscriptionAndTabs(listener, handledTabs, tabsResponse)
    }

    /**
     * Exposes the load info of the first tab loader, in insertion order, that implements
     * ExtraLoadInfo; it is null when no tabs are loaded or none implements it.
     */
    override val loadInfo: LoadInfo?
        get() {
            val loader = loadedTabs?.entries?.firstOrNull { it.value is ExtraLoadInfo }?.value
            return (loader as? ExtraLoadInfo)?.loadInfo
        }

    /**
     * Static About tab with two rows, a header cell and a description cell; the text falls back to
     * the empty-information string when the description is null or empty. StubTabLoader serves
     * this fixed list.
     */
    private fun createInfoTabLoader(
        context: Context,
        response: RtFeedResponse,
    ): ITabLoader {

        val infoFeedList = mutableListOf<FeedItem>()
        infoFeedList.add(
            DefaultFeedItem(
                RtResourceResult(
                    title = context.getString(R.string.description_tab),
                ),
                RtFeedSource(
                    extra = RtFeedExtraParams(
                        title = context.getString(R.string.description_tab)
                    )
                ),
                RtApp.component.cellStylesProvider.channelHeaderCell()
            )
        )
        val desc = if (!response.description.isNullOrEmpty()) {
            response.description
        } else {
            context.getString(R.string.information_empty_text)
        }
        infoFeedList.add(
            DefaultFeedItem(
                RtResourceResult(
                    title = desc,
                ),
                RtFeedSource(
                    extra = RtFeedExtraParams(
                        title = desc
                    )
                ),
                RtApp.component.cellStylesProvider.description()
            )
        )
        return StubTabLoader(infoFeedList)
    }


    /**
     * Used as the main tab's strategy: the stub is inserted at index 0 only when the tab has no
     * items at all.
     */
    private fun addMainTabAdditionalItems(mainTabLoader: ExtendableDefaultTabLoaderExt) {

        val cellStylesProvider = RtApp.component.cellStylesProvider

        if (mainTabLoader.items.isEmpty())
            mainTabLoader.addItem(
                DefaultFeedItem(
                    RtResourceResult.createDefault(),
                    null,
                    cellStylesProvider.emptyListStub()
                ),
                0
            )
    }

    /**
     * User id from the channel URL as a string, or null when the URL has none; used only for the
     * analytics screen names.
     */
    private fun getChannelId() = RtUrlUtils.getUserIdFromUserChannelUrl(
        url,
        renritecHostProvider.hostWithApiPath
    )
        ?.toString()

    companion object
}
