/*
 * Assembles the channel screen's tabs into an insertion-ordered map, each TvTab paired with the
 * loader that fills it. The main tab merges the video feed, one feed per pinned playlist and the
 * playlist list into a single loader of inline widgets. The video and playlist tabs each load one
 * full feed, and the description and search tabs serve fixed items through StubTabLoader. Feed
 * tabs use TabLoaderWithOnEmptyStub, so a successful but empty load shows a placeholder string.
 */
package ru.renritec.app.network.tab

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.renritec.app.R
import ru.renritec.app.RtApp
import ru.renritec.authorization.AuthorizationManager
import ru.renritec.core.ResourcesProvider
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubeapi.network.request.playlist.PlaylistInfoResponse
import ru.renritec.rutubeapi.network.request.playlist.PlaylistsHelper
import ru.renritec.rutubeapi.network.utils.ChannelType
import ru.renritec.rutubeapi.network.utils.RtUrlUtils
import ru.renritec.rutubecore.model.feeditems.tv.ChannelDescriptionFeedItem
import ru.renritec.rutubecore.model.feeditems.tv.ChannelSearchFeedItem
import ru.renritec.rutubecore.model.feeditems.tv.PlaceholderFeedItem
import ru.renritec.rutubecore.model.tab.TvTab
import ru.renritec.rutubecore.network.tab.main.ITabLoader

class ChannelTabsBuilder(
    private val videoUrl: String,
    private val playlistUrl: String,
    private val pinnedPlaylistInfo: List<PlaylistInfoResponse>?,
    private val channelName: String,
    private val channelDescription: String,
    private val renritecHostProvider: RenritecHostProvider,
) : KoinComponent {

    /**
     * Koin's inject delegates resolve these lazily on first access, which here happens inside the
     * create methods.
     */
    val networkExecutor: RtNetworkExecutor by inject()
    private val networkClient: NetworkClient by inject()
    val resourcesProvider: ResourcesProvider by inject()
    internal val authorizationManager: AuthorizationManager by inject()

    init {
        RtApp.component.inject(this)
    }

    /**
     * The LinkedHashMap keeps insertion order: main, video, playlists, description, then search
     * when it is added.
     */
    fun build(): MutableMap<TvTab, ITabLoader> {
        val list: LinkedHashMap<TvTab, ITabLoader> = linkedMapOf(
            createMainTab(),
            createVideoTab(),
            createPlaylistTab(),
            createDescriptionTab(),
        )
        // Channels whose type, resolved from videoUrl, is TV_SHOW get four tabs with no search
        // tab.
        if (ChannelType.getChannelType(videoUrl) != ChannelType.TV_SHOW) {
            val searchTb = createSearchTab()
            // Assigning a new key appends it, so search stays after the description tab.
            list[searchTb.first] = searchTb.second
        }
        return list
    }

    fun createMainTab(): Pair<TvTab, ITabLoader> {
        // uniqueId runs from 0 to 4 across the tabs, in display order.
        val tab = TvTab(name = "Главная", uniqueId = 0L)
        // Sources are numbered in order: the video feed is 0, pinned playlists are 1..n in list
        // order, and the playlist list is n+1.
        val rtFeedSources = mutableListOf<RtFeedSource>()
        rtFeedSources.add(
            RtFeedSource(
                id = 0,
                orderNumber = 0,
                url = videoUrl,
                inlineWidget = true,
                name = "Видео",
            )
        )
        // Each pinned playlist becomes its own inline feed, whose URL is built from the playlist
        // id and whose title comes from the playlist info.
        pinnedPlaylistInfo?.forEachIndexed { id, playlistInfo ->
            rtFeedSources.add(
                RtFeedSource(
                    id = id + 1,
                    orderNumber = id + 1,
                    url = makePlaylistUrl(playlistInfo.id.toString()),
                    inlineWidget = true,
                    name = playlistInfo.title,
                )
            )
        }

        // Example: with 3 pinned playlists the playlist list gets id 4. With null
        // pinnedPlaylistInfo it gets 1, the same as an empty list (size 0 plus 1).
        val id = pinnedPlaylistInfo?.size?.plus(1) ?: 1
        rtFeedSources.add(
            RtFeedSource(
                id = id,
                orderNumber = id,
                url = playlistUrl,
                inlineWidget = true,
                name = "Плейлисты",
            )
        )
        // If all these sources succeed but return nothing useful, the main-channel placeholder
        // text is shown.
        val tabLoader = TabLoaderWithOnEmptyStub(
            onEmptyItem = getPlaceholderItem(R.string.empty_main_channel_tab),
            loaders = rtFeedSources,
            executor = networkExecutor,
            networkClient = networkClient,
            auth = authorizationManager,
            renritecHostProvider = renritecHostProvider,
        )
        return tab to tabLoader
    }

    /**
     * Builds a playlist feed URL through PlaylistsHelper with the host from renritecHostProvider
     * and the extra pair limit=100.
     */
    fun makePlaylistUrl(id: String): String {
        return PlaylistsHelper.resolvePlaylistUrl(
            playlistId = id,
            renritecHostProvider = renritecHostProvider,
            "limit" to "100"
        )
    }

    fun createVideoTab(): Pair<TvTab, ITabLoader> {
        val tab = TvTab(name = "Видео", uniqueId = 1L)
        // This is the same URL as the main tab's first source, but here inlineWidget is false.
        val rtFeedSources = listOf(
            RtFeedSource(
                id = 0,
                orderNumber = 0,
                url = videoUrl,
                inlineWidget = false,
                name = "Видео",
            )
        )
        val tabLoader = TabLoaderWithOnEmptyStub(
            onEmptyItem = getPlaceholderItem(R.string.empty_video_channel_tab),
            loaders = rtFeedSources,
            executor = networkExecutor,
            networkClient = networkClient,
            auth = authorizationManager,
            renritecHostProvider = renritecHostProvider,
        )
        return tab to tabLoader
    }

    fun createPlaylistTab(): Pair<TvTab, ITabLoader> {
        val tab = TvTab(name = "Плейлисты", uniqueId = 2L)
        val rtFeedSources = listOf(
            RtFeedSource(
                id = 0,
                orderNumber = 0,
                url = playlistUrl,
                inlineWidget = false,
                name = "Плейлисты",
            )
        )
        val tabLoader = TabLoaderWithOnEmptyStub(
            onEmptyItem = getPlaceholderItem(R.string.empty_playlist_channel_tab),
            loaders = rtFeedSources,
            executor = networkExecutor,
            networkClient = networkClient,
            auth = authorizationManager,
            renritecHostProvider = renritecHostProvider,
        )
        return tab to tabLoader
    }

    fun createDescriptionTab(): Pair<TvTab, ITabLoader> {
        val tab = TvTab(name = "О канале", uniqueId = 3L)
        // An empty description yields a placeholder item instead of a ChannelDescriptionFeedItem,
        // so this tab always holds exactly one item.
        val item = if (channelDescription.isNotEmpty()) {
            ChannelDescriptionFeedItem(channelName, channelDescription)
        } else {
            getPlaceholderItem(R.string.empty_description_channel_tab)
        }
        // StubTabLoader holds the item as is and issues no requests.
        val tabLoader = StubTabLoader(listOf(item))

        return tab to tabLoader
    }

    fun createSearchTab(): Pair<TvTab, ITabLoader> {
        // The channel identifier is parsed from videoUrl against the API host path, then passed as
        // text to ChannelSearchFeedItem.
        val channelIdentifier = RtUrlUtils.getUserIdFromUserChannelUrl(
            url = videoUrl,
            endpointUrl = renritecHostProvider.hostWithApiPath,
        )
        val tab = TvTab(name = "Поиск", uniqueId = 4L, icon = R.drawable.ic_menu3_search_40_selector)
        val tabLoader = StubTabLoader(listOf(ChannelSearchFeedItem(channelIdentifier.toString())))
        return tab to (tabLoader)
    }

    /**
     * Turns a string resource id into text through resourcesProvider at the moment the tab is
     * built.
     */
    fun getPlaceholderItem(text: Int) = PlaceholderFeedItem(resourcesProvider.getString(text))

    companion object
}
