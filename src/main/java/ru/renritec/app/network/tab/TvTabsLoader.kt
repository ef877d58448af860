/*
 * Resolves a feed URL into an ordered set of tabs, each backed by a tab loader, and reports them
 * to a caller-supplied listener. load fetches the main feed and may then follow it to a related
 * showcase, to the content feed of a TV show or person, or to a user profile and its pinned
 * playlists before building tabs. Tabs come from the response's own tab list, from a single
 * fallback tab, or from ChannelTabsBuilder for user channels. The listener usually fires from the
 * onFinish of the first tab's loadMoreItems. Built tabs are kept for getTabLoader, and each load
 * starts a session that stopLoading cancels.
 */
package ru.renritec.app.network.tab

import java.util.UUID

import ru.renritec.app.RtApp
import ru.renritec.app.model.datasource.StaticDataSource
import ru.renritec.app.network.source.SubscriptionsLoader
import ru.renritec.app.network.source.WithStaticDataNoinlineLoader
import ru.renritec.app.network.style.cellStyleOfSource
import ru.renritec.authorization.AuthorizationManager
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.AbstractRequestListener
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.feed.RtFeedExtraParams
import ru.renritec.rutubeapi.network.request.feed.RtFeedRequest
import ru.renritec.rutubeapi.network.request.feed.RtFeedResponse
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubeapi.network.request.playlist.PlaylistInfoResponse
import ru.renritec.rutubeapi.network.request.profile.RtProfileResponse
import ru.renritec.rutubeapi.network.request.profile.RtUserProfileRequest
import ru.renritec.rutubeapi.network.request.profile.pinnedplaylists.PinnedPlaylistsRequest
import ru.renritec.rutubeapi.network.request.profile.pinnedplaylists.PinnedPlaylistsResponse
import ru.renritec.rutubeapi.network.utils.ChannelType
import ru.renritec.rutubeapi.network.utils.RtUrlUtils
import ru.renritec.rutubecore.model.tab.TvTab
import ru.renritec.rutubecore.network.source.BaseSourceLoader
import ru.renritec.rutubecore.network.source.NonInlineSourceLoader
import ru.renritec.rutubecore.network.style.CellStyle
import ru.renritec.rutubecore.network.tab.main.DefaultTabLoaderExt
import ru.renritec.rutubecore.network.tab.main.ITabLoader

class TvTabsLoader(
    private val url: String,
    private val networkExecutor: RtNetworkExecutor,
    private val networkClient: NetworkClient,
    private val auth: AuthorizationManager,
    private val renritecHostProvider: RenritecHostProvider,
    private val staticDataSource: StaticDataSource? = null,
    private val skipCache: Boolean = false
) {
    /**
     * Tabs from the latest build, in insertion order, read by getTabLoader. It is null until a
     * build finishes, and it keeps the previous tabs during a new load until that load replaces
     * them, possibly with null.
     */
    private var loadedTabs: LinkedHashMap<TvTab, ITabLoader>? = null
    /**
     * Id of the current load. It is passed to every RtFeedRequest, and stopLoading cancels it as a
     * request group. The user-channel callbacks compare it with a captured copy to drop results
     * from a stopped or superseded load.
     */
    private var sessionId: String? = null

    /**
     * The listener receives the built tabs with the response they came from, or null with the
     * failing response. Calling load again first cancels the previous session.
     */
    fun load(listener: (List<TvTab>?, RtFeedResponse) -> Unit) {
        stopLoading()
        sessionId = UUID.randomUUID().toString()
        // Local copy kept for the callbacks, so they can tell whether sessionId was later cleared
        // or replaced.
        val session = sessionId

        networkExecutor.execute(
            RtFeedRequest(url, sessionId),
            object : AbstractRequestListener<RtFeedResponse>() {

                override fun onSuccess(successResponse: RtFeedResponse) {
                    val mainResponse = successResponse
                    // Host used by RtUrlUtils to classify url and to build derived URLs below.
                    val appHost = renritecHostProvider.hostWithApiPath
                    // Branches are tested in order, so a feed with relatedShowcase is handled as a
                    // showcase even when url is also a TV show, person or user channel.
                    when {
                        successResponse.relatedShowcase != null -> {
                            // The main response is dropped here, and tabs are built only from the
                            // showcase feed.
                            networkExecutor.execute(
                                RtFeedRequest(successResponse.relatedShowcase!!, sessionId),
                                object : AbstractRequestListener<RtFeedResponse>() {

                                    override fun onSuccess(successResponse: RtFeedResponse) {
                                        onTabsLoaded(successResponse, listener)
                                    }

                                    override fun onError(response: RtFeedResponse) {
                                        listener.invoke(null, response)
                                    }
                                }
                            )
                        }
                        RtUrlUtils.isTvShow(
                            url,
                            appHost
                        ) -> {
                            val content = successResponse.content
                            // content points to a second feed that holds the show's tabs or items.
                            // The main response is attached to it as relatedTv.
                            if (content != null && content.isNotBlank()) {
                                networkExecutor.execute(
                                    RtFeedRequest(
                                        content,
                                        sessionId
                                    ),
                                    object : AbstractRequestListener<RtFeedResponse>() {

                                        override fun onSuccess(successResponse: RtFeedResponse) {
                                            successResponse.relatedTv = mainResponse
                                            onTabsLoaded(successResponse, listener)
                                        }

                                        override fun onError(response: RtFeedResponse) {
                                            listener.invoke(null, response)
                                        }
                                    })
                            } else {
                                // With no content feed, the show response is the tab source itself
                                // and relatedTv points back to it.
                                successResponse.relatedTv = successResponse
                                onTabsLoaded(successResponse, listener)
                            }
                        }
                        RtUrlUtils.isPerson(
                            url,
                            appHost
                        ) -> {
                            val content = successResponse.content
                            // Same flow as the TV-show branch, but the main response is stored as
                            // relatedPerson.
                            if (content != null && content.isNotBlank()) {
                                networkExecutor.execute(
                                    RtFeedRequest(
                                        content,
                                        sessionId
                                    ),
                                    object : AbstractRequestListener<RtFeedResponse>() {

                                        override fun onSuccess(successResponse: RtFeedResponse) {
                                            successResponse.relatedPerson = mainResponse
                                            onTabsLoaded(successResponse, listener)
                                        }

                                        override fun onError(response: RtFeedResponse) {
                                            listener.invoke(null, response)
                                        }
                                    })
                            } else {
                                // With no content feed, the person response is both the tab source
                                // and its own relatedPerson.
                                successResponse.relatedPerson = successResponse
                                onTabsLoaded(successResponse, listener)
                            }
                        }
                        RtUrlUtils.isUserChannel(
                            url,
                            appHost
                        ) -> {
                            // When no user id can be taken from the URL, the channel falls back to
                            // the ordinary tab build.
                            val userId = RtUrlUtils.getUserIdFromUserChannelUrl(
                                url,
                                appHost
                            )

                            if (userId == null) {
                                this@TvTabsLoader.onTabsLoaded(successResponse, listener)
                            } else {
                                // This request is built without the session id, so the checks
                                // against session below discard its callbacks after stopLoading or
                                // a newer load.
                                networkExecutor.execute(
                                    RtUserProfileRequest(
                                        userId.toString()
                                    ),
                                    object : AbstractRequestListener<RtProfileResponse>() {

                                        override fun onSuccess(successResponse: RtProfileResponse) {
                                            if (sessionId != session) return
                                            // Pinned playlists are requested after the profile. A
                                            // failure there arrives as null rather than an error,
                                            // so the channel still gets its tabs.
                                            tryLoadPinnedPlaylists(userId.toString()) { pinnedPlaylistInfo ->
                                                if (sessionId != session) return@tryLoadPinnedPlaylists
                                                // The profile is turned into a feed response, and
                                                // its subscription URL is replaced with one built
                                                // from userId for the USER_CHANNEL type.
                                                val relatedPerson = successResponse.toRtFeedResponse()
                                                val subscriptionUrl =
                                                    RtUrlUtils.createSubscriptionUrl(
                                                        userId,
                                                        ChannelType.USER_CHANNEL,
                                                        appHost
                                                    )
                                                relatedPerson.fixSubscriptionUrl(subscriptionUrl)
                                                // The profile is attached to the main feed response,
                                                // which then serves as the channel's response.
                                                mainResponse.relatedPerson = relatedPerson
                                                onChannelTabsLoaded(
                                                    mainResponse,
                                                    pinnedPlaylistInfo,
                                                    listener
                                                )
                                            }
                                        }

                                        override fun onError(response: RtProfileResponse) {
                                            if (sessionId != session) return
                                            // The outer feed response is reported because the
                                            // listener accepts only RtFeedResponse, so the profile
                                            // error itself is not passed on.
                                            listener.invoke(null, successResponse)
                                        }
                                    })
                            }
                        }
                        else -> this@TvTabsLoader.onTabsLoaded(successResponse, listener)
                    }
                }

                // A failure of the first request ends the load with no tabs.
                override fun onError(response: RtFeedResponse) {
                    listener.invoke(null, response)
                }
            }
        )
    }

    /**
     * Always calls onPinnedPlaylistsLoaded exactly once: with the results on success, or with null
     * on error.
     */
    private fun tryLoadPinnedPlaylists(
        userId: String,
        onPinnedPlaylistsLoaded: (List<PlaylistInfoResponse>?) -> Unit
    ) {
        networkExecutor.execute(
            PinnedPlaylistsRequest(userId),
            object : AbstractRequestListener<PinnedPlaylistsResponse>() {

                override fun onSuccess(successResponse: PinnedPlaylistsResponse) {
                    onPinnedPlaylistsLoaded.invoke(successResponse.results)
                }

                override fun onError(response: PinnedPlaylistsResponse) {
                    onPinnedPlaylistsLoaded.invoke(null)
                }
            }
        )
    }

    /**
     * Builds the user-channel tabs with ChannelTabsBuilder, starts loading the first of them, and
     * reports all tabs when that load finishes.
     */
    private fun onChannelTabsLoaded(
        response: RtFeedResponse,
        pinnedPlaylistInfo: List<PlaylistInfoResponse>?,
        listener: (List<TvTab>?, RtFeedResponse) -> Unit
    ) {

        // This throws ClassCastException if the response's request is not an RtFeedRequest. Its
        // URL becomes the default showcase of the channel.
        val request = (response.request as RtFeedRequest)
        val defaultShowcase = request.url
        val playlistsTabUrl =
            RtUrlUtils.createChannelPlaylistsUrl(url, renritecHostProvider.hostWithApiPath)
        // When the person, author or description is missing, an empty string is used instead of
        // null.
        val authorName = response.relatedPerson?.author?.name.orEmpty()
        val description = response.relatedPerson?.formattedDescription.orEmpty()

        val tabsMap = ChannelTabsBuilder(
            defaultShowcase,
            playlistsTabUrl,
            pinnedPlaylistInfo,
            authorName,
            description,
            renritecHostProvider
        )
            .build()

        // If the builder returns no tabs, nothing is loaded and the listener is not called.
        val tabLoader = tabsMap.values.firstOrNull()
        tabLoader?.loadMoreItems(
            onFinish = { _ ->
                listener.invoke(tabsMap.keys.toList(), response)
            })

        // Copying into a LinkedHashMap keeps the builder's tab order, which is also the order
        // passed to the listener.
        loadedTabs = LinkedHashMap(tabsMap)
    }

    /**
     * Builds tabs for a feed response, stores them in loadedTabs, and invokes the listener once
     * they are ready.
     */
    private fun onTabsLoaded(response: RtFeedResponse, listener: (List<TvTab>?, RtFeedResponse) -> Unit) {
        // A response without a tab list is shown as one tab, if it has results or content.
        if (response.tabs == null) {
            createTabLoader(response)?.let { tabLoader ->
                val tabs = linkedMapOf<TvTab, ITabLoader>(TvTab("Видео", 0L) to tabLoader)
                loadedTabs = tabs
                when {
                    // The results are already in hand and are seeded into the loader, so the
                    // listener fires without another request.
                    response.results != null -> {
                        listener.invoke(tabs.keys.toList(), response)
                    }

                    // With only a content URL, the tab's items are loaded before the listener
                    // fires.
                    !response.content.isNullOrBlank() -> {
                        tabLoader.loadMoreItems(
                            onFinish = { _ ->
                                listener.invoke(tabs.keys.toList(), response)
                            })
                    }
                }
                // This skips the tab-list path. If createTabLoader returned null, the code falls
                // through, handleTabsOrig finds no tabs and returns null, and the listener
                // receives null.
                return
            }
        }

        // For example, three tabs where one has empty resources and one lacks an id yield a map of
        // one tab.
        loadedTabs = handleTabsOrig(response)
        loadedTabs?.let {
            if (it.isNotEmpty()) {
                val tabLoader = it.values.first()
                // skipCache is passed only on this path. The fallback and channel paths use the
                // loader's default.
                tabLoader.loadMoreItems(
                    skipCache = skipCache,
                    onFinish = { _ ->
                        listener.invoke(it.keys.toList(), response)
                    }
                )
            }
        } ?: run {
            // No usable tabs: the listener gets null together with the response.
            listener.invoke(null, response)
        }
    }

    /**
     * Returns null when the response has neither results nor a non-blank content URL.
     */
    private fun createTabLoader(response: RtFeedResponse): DefaultTabLoaderExt? =
        when {
            // The source is the URL of the request that produced the response, and that response
            // is seeded as its last success, so the first page is already available.
            response.results != null -> {
                with(
                    RtFeedSource(url = (response.request as RtFeedRequest).url)
                ) {

                    // If no style is derived from the source, the mini video-feed style from the
                    // app component is used.
                    val cellStyle = cellStyleOfSource(this, renritecHostProvider.hostWithApiPath)

                    DefaultTabLoaderExt(
                        loader = createSourceLoader(
                            this, response,
                            cellStyle ?: RtApp.component.cellStyleProvider
                                .videoFeedMini()
                        ),
                        executor = networkExecutor,
                        networkClient = networkClient,
                        auth = auth,
                        renritecHostProvider = renritecHostProvider
                    )
                }
            }

            // A content-only response is loaded from its content URL as a non-inline "feed"
            // section, with no seed response and no style.
            !response.content.isNullOrBlank() -> {
                DefaultTabLoaderExt(
                    loader = createSourceLoader(
                        RtFeedSource(
                            url = response.content!!,
                            extraParams = RtFeedExtraParams(section = "feed"),
                            inlineWidget = false
                        )
                    ),
                    executor = networkExecutor,
                    networkClient = networkClient,
                    auth = auth,
                    renritecHostProvider = renritecHostProvider
                )
            }

            else -> null
        }

    /**
     * The loader type is chosen from this class's url, not from rtFeedSource's URL, and the first
     * matching branch wins.
     */
    private fun createSourceLoader(
        rtFeedSource: RtFeedSource,
        response: RtFeedResponse? = null,
        cellStyle: CellStyle? = null
    ): BaseSourceLoader {
        return when {
            // Subscription cards get static items from staticDataSource keyed by url, or none when
            // no data source was given.
            url.contains("subscription/cards") -> SubscriptionsLoader(
                rtFeedSource,
                networkExecutor,
                networkClient,
                lastSuccessResponse = response,
                style = cellStyle,
                staticItems = staticDataSource?.getData(url),
                auth = auth,
                renritecHostProvider = renritecHostProvider
            )
            // History, future-playlist and favorite-playlist feeds also receive static items
            // through a no-inline loader.
            url.contains("video/history") || url.contains("playlist/future") || url.contains(
                "metainfo/playlist/favorite"
            ) -> {
                WithStaticDataNoinlineLoader(
                    rtFeedSource,
                    networkExecutor,
                    networkClient,
                    lastSuccessResponse = response,
                    style = cellStyle,
                    auth = auth,
                    renritecHostProvider = renritecHostProvider,
                    staticItems = staticDataSource?.getData(url)
                )
            }
            else -> NonInlineSourceLoader(
                rtFeedSource, networkExecutor, networkClient, auth, renritecHostProvider, lastSuccessResponse = response, style = cellStyle
            )
        }
    }

    /**
     * Keeps only tabs with non-empty resources, a non-empty name and an id, and gives each one a
     * DefaultTabLoaderExt over its resources. Returns null when no tab qualifies.
     */
    private fun handleTabsOrig(response: RtFeedResponse): LinkedHashMap<TvTab, ITabLoader>? {
        try {
            return response.tabs
                ?.filter { it.resources?.isNotEmpty() == true }
                ?.filter { !it.name.isNullOrEmpty() && it.id != null }
                ?.takeIf {
                    it.isNotEmpty()
                }
                ?.associate {
                    // The filters above checked that these values were non-null. TvTab keys that
                    // compare equal collapse into one entry, and the last one is kept.
                    TvTab(it.name!!, it.id!!, slug = it.slug) to DefaultTabLoaderExt(
                        loaders = it.resources!!,
                        executor = networkExecutor,
                        networkClient = networkClient,
                        auth = auth,
                        renritecHostProvider = renritecHostProvider
                    )
                }?.let { map ->
                    val linkedHashMap = LinkedHashMap<TvTab, ITabLoader>()
                    // Copies into a LinkedHashMap, preserving order. This return exits
                    // handleTabsOrig itself, not just the lambda.
                    map.forEach { linkedHashMap.put(it.key, it.value) }
                    return linkedHashMap
                }
        } catch (e: Exception) {
            // Any exception during mapping is printed, and the method returns null, as it does
            // when there are no tabs.
            e.printStackTrace()
        }

        return null
    }

    /**
     * Looks up the tab by TvTab equality. Returns null before any build, or for a tab from another
     * build.
     */
    fun getTabLoader(tab: TvTab): ITabLoader? {
        return loadedTabs?.get(tab)
    }

    /**
     * Does nothing when no session is active. Clearing sessionId also makes the pending
     * user-channel callbacks ignore their results.
     */
    fun stopLoading() {
        if (sessionId != null) {
            networkExecutor.cancelRequestGroup(sessionId!!)
            sessionId = null
        }
    }
}
