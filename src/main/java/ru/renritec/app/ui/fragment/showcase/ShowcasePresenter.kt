/*
 * Drives a showcase screen: it resolves the feed URL (or the platform's main feed when none is
 * given), loads the showcase and its tabs through TvTabsLoader, and turns the result into feed
 * items pushed to ShowcaseView. Clicks on feed items are routed by item type and cell style to a
 * tab switch, channel description, playlist, nested showcase, player or history-clear alert, and
 * several of these send an analytics event. Paging goes through the loader of the current tab:
 * showShowcase sets tabs and currentTab, and getTabLoader and onLoadMore read them. Dependencies
 * come from both app component injection and Koin, and injection must finish before the URL and
 * loader are built. Coroutine observers for screen results and watch-later changes live in
 * presenterScope, which onDestroy cancels.
 */
package ru.renritec.app.ui.fragment.showcase

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.takeWhile
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.renritec.analytics.core.manager.AnalyticsManager
import ru.renritec.analytics.old.core.model.actions.AnalyticsActions
import ru.renritec.analytics.old.core.model.keys.AnalyticsKeys
import ru.renritec.app.RtApp
import ru.renritec.app.manager.analytics.AnalyticsProvider
import ru.renritec.app.manager.analytics.AnalyticsScreen
import ru.renritec.app.manager.analytics.AnalyticsScreenParams
import ru.renritec.app.manager.analytics.AnalyticsUtils
import ru.renritec.app.manager.analytics.models.TvAnalyticsEventsEnum
import ru.renritec.app.model.datasource.StaticDataSource
import ru.renritec.app.network.formatUrl
import ru.renritec.app.network.getFeedUrl
import ru.renritec.app.network.tab.TvTabsLoader
import ru.renritec.app.ui.Router
import ru.renritec.app.ui.fragment.alert.AlertType
import ru.renritec.app.ui.fragment.channeldescription.ChannelDescriptionScreenResult
import ru.renritec.app.ui.view.feed.AnalyticsScrollListenersHolder
import ru.renritec.app.ui.view.feed.FeedView
import ru.renritec.app.utils.JobContainer
import ru.renritec.app.utils.checkForFeed
import ru.renritec.app.utils.debounce
import ru.renritec.app.utils.extensions.isCategoryItem
import ru.renritec.app.utils.extensions.isSubscriptionItem
import ru.renritec.authorization.AuthorizationManager
import ru.renritec.common.navigation.ScreenResultDispatcher
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreenHolder
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.multiplatform.shared.analytics.listtracker.RecyclerViewAnalyticsScrollListener
import ru.renritec.multiplatform.shared.analytics.listtracker.attachRenritecAnalyticsListTracker
import ru.renritec.multiplatform.shared.analytics.listtracker.api.AnalyticsListSourceResolver
import ru.renritec.multiplatform.shared.managers.favourites.FavouritesManager
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.endpoint.Endpoint
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.feed.RtFeedResponse
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubeapi.network.request.playlist.PlaylistsHelper
import ru.renritec.rutubeapi.network.rtvideo.RtVideo
import ru.renritec.rutubeapi.network.utils.RtUrlUtils
import ru.renritec.rutubecore.config.AppConfig
import ru.renritec.rutubecore.model.feeditems.DecoratorFeedItem
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.feeditems.tv.ChannelDescriptionFeedItem
import ru.renritec.rutubecore.model.feeditems.tv.ProjectInfoFeedItem
import ru.renritec.rutubecore.model.feeditems.tv.TabsFeedItem
import ru.renritec.rutubecore.model.tab.TvTab
import ru.renritec.rutubecore.network.tab.main.ITabLoader

/**
 * A null url means the main feed; catalogCategoryId is handed to the tab bar item; onContentShown
 * runs each time showShowcase publishes items.
 */
@InjectViewState
class ShowcasePresenter(
	url: String?,
	private val catalogCategoryId: String?,
	private val onContentShown: () -> Unit,
) : MvpPresenter<ShowcaseView>(),
	KoinComponent {

	companion object {

		/**
		 * Searched as a substring of showcaseUrl to detect the category index screen, where the
		 * showcase header is not added.
		 */
		private const val CATALOG_INDEX_PATH = "smart_category"
		/**
		 * Compared with fromScreen, so a single-tab showcase reached from this screen skips the
		 * flattened single-tab branch in showShowcase.
		 */
		private const val CATALOG_SCREEN_NAME_ENG = "category"
	}

	/**
	 * Null until the first successful load and set only in the loader callback, so every reader
	 * must tolerate null.
	 */
	var currentShowcase: RtFeedResponse? = null
		private set

	/**
	 * Reported as the screen name by setScreenShowEvent; null before the showcase loads.
	 */
	fun getAnalyticsScreenName(): String? {
		return currentShowcase?.name
	}

	/**
	 * Tabs from the last showShowcase call; while null, getTabLoader returns null and paging does
	 * nothing.
	 */
	private var tabs: List<TvTab>? = null
	/**
	 * Selected tab; showShowcase falls back to the first tab when none is chosen.
	 */
	var currentTab: TvTab? = null
		private set

	/**
	 * Filled by RtApp.component.inject at the start of init; reading it earlier throws
	 * UninitializedPropertyAccessException.
	 */
	@Inject
	internal lateinit var endpoint: Endpoint

	@Inject
	internal lateinit var staticDataSource: StaticDataSource

	@Inject
	internal lateinit var favouritesManager: FavouritesManager

	/**
	 * Koin delegates resolve on first access; appConfig is first read in init when no url is
	 * given.
	 */
	internal val appConfig: AppConfig by inject()
	internal val networkExecutor: RtNetworkExecutor by inject()
	internal val networkClient: NetworkClient by inject()
	internal val authorizationManager: AuthorizationManager by inject()

	@Inject
	internal lateinit var router: Router
	private val analyticsProvider: AnalyticsProvider by inject()
	private val screenResultDispatcher: ScreenResultDispatcher by inject()
	private val renritecHostProvider: RenritecHostProvider by inject()
	private val analyticsListenersHolder: AnalyticsScrollListenersHolder by inject()
	private val analyticsManager: AnalyticsManager by inject()
	private val analyticsListSourceResolver: AnalyticsListSourceResolver by inject()
	val analyticsScreenHolder: AnalyticsScreenHolder by inject()

	/**
	 * Created by the first toggleAnalyticsScrollListener call and reused afterwards.
	 */
	private var analyticsScrollListener: RecyclerViewAnalyticsScrollListener? = null

	/**
	 * SupervisorJob keeps one failing observer from cancelling the other, and the Main dispatcher
	 * lets collectors touch viewState directly.
	 */
	private val presenterScope: CoroutineScope =
		CoroutineScope(SupervisorJob() + Dispatchers.Main)

	/**
	 * Analytics screen name captured when the showcase loads; added to FAST_FILTER events and
	 * checked by showShowcase.
	 */
	private var fromScreen: String? = null

	/**
	 * первый показ фрагмента пропускаем,
	 * поэтому избегаем двойной отправки событий
	 */
	private var firstAttach = true

	/**
	 * Fixed for the presenter's lifetime; the screen checks at the end are substring tests on it.
	 */
	val showcaseUrl: String

	/** Хранит инстанс класс, возвращающий подгруженные ролики из разных вкладок */
	private var showcaseLoader: TvTabsLoader

	init {
		// Must come first, because endpoint and staticDataSource are lateinit and used just below.
		RtApp.component.inject(this)

		// Example: with url null and feedPlatrorm X, the path "feeds/X" is formatted against the
		// endpoint URL; isMainScreen later looks for that same path.
		showcaseUrl = url
			?: ("feeds/" + appConfig.feedPlatrorm).formatUrl(endpoint.getUrl())!!

		// Built after showcaseUrl because it needs the final URL.
		showcaseLoader = TvTabsLoader(
			url = showcaseUrl,
			networkExecutor = networkExecutor,
			networkClient = networkClient,
			auth = authorizationManager,
			renritecHostProvider = renritecHostProvider,
			staticDataSource = staticDataSource,
			skipCache = true
		)

		// Loading starts at construction, before any view attaches; results reach the view through
		// viewState.
		loadNewVideos()

		observeOnPlaylistFutureUpdatesIfNeeded()

		subscribeToFullScreenFragmentClosed()
	}

	private val analyticsBannerShowJob = JobContainer()

	/**
	 * On the first attach the show event comes from the load callback, so only later attaches send
	 * it here, avoiding a double event.
	 */
	override fun attachView(view: ShowcaseView?) {
		super.attachView(view)
		if (!firstAttach) {
			viewState.setCurrentVisibleFragment()
			setScreenShowEvent()
		}
		firstAttach = false
	}

	private fun loadNewVideos() {
		// A null or cancelled showcase leaves the previous state and feed untouched.
		showcaseLoader.load { loadedTabs, showcase ->
			if (showcase == null || showcase.wasCancelled()) {
				logError("showcase not loaded")
				return@load
			}

			this.currentShowcase = showcase
			// fromScreen is read before setScreenShowEvent registers this screen as current.
			fromScreen = analyticsProvider.lastScreenName
			setScreenShowEvent()
			showShowcase(loadedTabs)
		}
	}

	fun onFeedItemClicked(
		feedItem: FeedItem,
		payload: Any? = null,
		position: Int?
	) {
		// Branch order matters: a tab click needs a TvTab payload, DefaultFeedItem is dispatched
		// by cell style, the rest fall to the history header check, and anything else is ignored.
		if (feedItem is TabsFeedItem && payload is TvTab) {
			onTabClicked(feedItem, payload)
		} else if (feedItem is ChannelDescriptionFeedItem) {
			router.toChannelDescription(
				feedItem.channelName,
				feedItem.channelDescription,
			)
		} else if (feedItem is DefaultFeedItem) {
			when (feedItem.cellStyle) {
				RtApp.component.cellStyleProvider.playlist(),
				RtApp.component.cellStyleProvider.playlistInline(),
				-> {
					onPlaylistClicked(feedItem.resource.id)
				}

				else -> {
					onDefaultFeedItemClicked(feedItem = feedItem, payload = payload, position = position)
				}
			}
		} else if (feedItem.cellStyle == RtApp.component.cellStyleProvider.historyHeader()) {
			viewState.toFullscreenAlert(AlertType.HISTORY_CLEAR)
		}
	}

	/**
	 * Rebuilds the feed with the chosen tab, then fetches its first page only if none is loaded
	 * yet.
	 */
	private fun onTabClicked(tabsFeedItem: TabsFeedItem, tab: TvTab) {
		showShowcase(tabsFeedItem.tabs, tab)
		loadFirstBatchTabItems()
	}

	private fun loadFirstBatchTabItems() {
		// Requires no items, no running request and more available; onLoadMore then pages the
		// currentTab just set.
		getTabLoader()
			?.takeIf { it.items.isEmpty() && !it.isWorking() && it.haveMore() }
			?.let { onLoadMore() }
	}

	private fun onPlaylistClicked(playlistId: String?) {
		// A playlist cell without a resource id does nothing, not even an analytics event.
		playlistId ?: return

		sendPlaylistClickedEvent(playlistId)

		viewState.toPlaylist(playlistId)
	}

	private fun onDefaultFeedItemClicked(
		feedItem: DefaultFeedItem,
		payload: Any?,
		position: Int?
	) {
		detectAnalyticsEvent(feedItem, position)

		// true opens only a showcase, false only a video, null tries the showcase and falls back
		// to video. With true, a resource lacking a feed URL opens nothing.
		val showcaseFirst: Boolean? = checkForFeed(feedItem, renritecHostProvider)
		when (showcaseFirst) {
			true -> tryOpenShowcase(feedItem, payload = payload, position = position)
			false -> tryOpenVideo(feedItem, payload = payload, position = position)
			else -> {
				val isOpenShowcase =
					tryOpenShowcase(feedItem, payload = payload, position = position)
				if (isOpenShowcase) {
					return
				}
				tryOpenVideo(feedItem, payload = payload, position = position)
			}
		}
	}

	private fun tryOpenShowcase(feedItem: DefaultFeedItem, payload: Any?, position: Int?): Boolean {
		// Returns false with no event when the resource has no feed URL, letting the caller fall
		// back.
		val feedUrl = feedItem.resource.getFeedUrl(endpoint.getUrl()) ?: return false

		sendPlayItemClickEvent(feedItem, position)

		viewState.toShowcase(feedUrl, getCatalogCategoryId(feedItem))
		return true
	}

	private fun getCatalogCategoryId(feedItem: DefaultFeedItem): String? {
		// Only promo cells pass their resource id on as the catalog category; other cells give
		// null.
		return feedItem.takeIf { it.cellStyle == RtApp.component.cellStyleProvider.promo() }?.resource?.id
	}

	private fun tryOpenVideo(
		feedItem: DefaultFeedItem,
		payload: Any?,
		position: Int?
	): Boolean {

		val video = feedItem.toRtVideo(endpoint.getUrl())

		// A playlist id from the showcase URL is kept only if it is a FUTURE playlist; otherwise
		// the item's feed source URL decides, which may give null.
		var playlistId: String? = PlaylistsHelper.parsePlaylistIdFromUrl(showcaseUrl, renritecHostProvider)
		if (playlistId != null && PlaylistsHelper.resolvePlaylistType(playlistId) != PlaylistsHelper.PlaylistType.FUTURE) {
			playlistId = null
		}

		if (playlistId == null) {
			playlistId = PlaylistsHelper.parsePlaylistIdFromUrl(feedItem.feedSource?.url, renritecHostProvider)
		}

		// Checked after the playlist lookup; a missing or invalid video returns false with no
		// event.
		if (video == null || !video.isValid()) {
			return false
		}

		sendPlayVideoClickEvent(feedItem, video, position)

		// A list payload becomes the player queue, dropping items that yield no video; any other
		// payload gives null.
		val items: List<RtVideo>? =
			(payload as? List<DefaultFeedItem>)?.mapNotNull { it.toRtVideo(endpoint.getUrl()) }

		viewState.toPlayer(
			video = video,
			playlist = items,
			playlistId = playlistId,
		)

		return true
	}

	/**
	 * Rebuilds the whole list each call: optional project info, optional name header, then content
	 * chosen by tabs.
	 */
	private fun showShowcase(
		tabs: List<TvTab>?,
		currentTab: TvTab? = null
	) {
		// Nothing is shown before a showcase has loaded.
		currentShowcase ?: return

		this.tabs = tabs
		this.currentTab = currentTab ?: tabs?.firstOrNull()

		// relatedPerson wins over relatedTv; either one marks a channel or TV project page.
		val tab = currentShowcase?.relatedPerson ?: currentShowcase?.relatedTv

		// Если это канал или ТВ-проект, то фоновая картинка не показывается
		if (tab == null) {
			viewState.setBackground(currentShowcase?.picture)
		}

		val items: MutableList<FeedItem> = mutableListOf()
		currentShowcase?.let { _currentShowcase ->
			tab?.let { channel ->
				items.add(ProjectInfoFeedItem(info = channel, hideDescription = !isChannelScreen(), hideReportButton = isTvShowScreen()))
			}

			val isOverrideMode = isCategoryIndexScreen()
				|| isMainScreen()
				|| isWatchLaterScreen()
				|| isPlaylistsScreen()
				|| isWatchHistoryScreen()

			if (tab == null && !isOverrideMode) {
				items.add(
					DecoratorFeedItem(
						RtFeedSource(
							name = _currentShowcase.name
						),
						RtApp.component.cellStyleProvider.showcaseHeader(),
						null
					)
				)
			}

			// No tabs: the showcase results as mini video cells. One tab and not from the catalog:
			// that tab's loaded items without a tab bar. Otherwise a tab bar when there is more
			// than one tab, then the current or first tab's items; e.g. 3 tabs with currentTab
			// null give a bar plus the first tab's items.
			if (tabs == null) {
				_currentShowcase.results?.let { results ->
					val resourceItems = results.map {
						DefaultFeedItem(
							it,
							null,
							RtApp.component.cellStyleProvider.videoFeedMini()
						)
					}
					items.addAll(resourceItems)
				}
			} else if (tabs.size == 1 && fromScreen != CATALOG_SCREEN_NAME_ENG) {
				val downloadedTitleItems = tabs.flatMap { tab ->
					val loader = showcaseLoader.getTabLoader(tab)
					loader?.items ?: emptyList()
				}
				items.addAll(downloadedTitleItems)
			} else {
				if (tabs.size > 1) {
					val tabsFeedItem = TabsFeedItem(
						tabs = tabs,
						currentTabId = currentTab?.uniqueId,
						channelId = tab?.id,
						catalogCategoryId = catalogCategoryId,
					)
					items.add(tabsFeedItem)
				}

				items.addAll(showcaseLoader.getTabLoader(currentTab ?: tabs.first())!!.items)
			}
		}

		// Runs before showFeed on every build, including tab switches and reloads.
		onContentShown()
		viewState.showFeed(items)

		// A single item means only a header or info cell was built, with no content.
		if (items.size == 1) {
			logError("showcase not supported $showcaseUrl")
		}
	}

	/**
	 * Ignored while a request runs; when the loader is exhausted it shows the scroll-up button
	 * instead of loading.
	 */
	fun onLoadMore() {
		val tabLoader = getTabLoader() ?: return

		if (tabLoader.isWorking()) {
			return
		}

		if (!tabLoader.haveMore()) {
			viewState.showScrollUpButton()
			return
		}

		viewState.setListLoading(true)

		// The loading indicator is cleared on every callback; null or empty results append
		// nothing.
		tabLoader.loadMoreItems(true) { results: List<FeedItem>? ->
			viewState.setListLoading(false)

			if (results != null && results.isNotEmpty()) {
				viewState.addResultsToTheEnd(results)
			}
		}
	}

	/**
	 * Null until tabs are known or when they are empty; uses the first tab when none is selected.
	 */
	private fun getTabLoader(): ITabLoader? {
		val tabs = tabs ?: return null
		val tab = currentTab ?: tabs.firstOrNull() ?: return null
		return showcaseLoader.getTabLoader(tab)
	}

	/**
	 * Sends the bottom-scroll event only on the main screen after every page is loaded.
	 */
	fun onFeedScrolledToEnd() {
		val tabLoader = getTabLoader() ?: return
		if (!tabLoader.haveMore() && isMainScreen()) {
			sendAnalyticsEvent(
				TvAnalyticsEventsEnum.MAIN_SCREEN,
				mapOf(AnalyticsKeys.ACTION to AnalyticsActions.SCROLL_BOTTOM),
			)
		}
	}

	private fun subscribeToFullScreenFragmentClosed() {
		// Restores the selection on return from the channel description screen.
		screenResultDispatcher.observe(presenterScope) {
			if (it is ChannelDescriptionScreenResult) {
				viewState.restoreViewSelection()
			}
		}
	}

	private fun observeOnPlaylistFutureUpdatesIfNeeded() {
		// takeWhile ends the flow at its first event on any screen but watch-later, so only that
		// screen reloads, which rebuilds the feed and sends a fresh show event.
		favouritesManager.playlistAddRemoveEvent
			.takeWhile { isWatchLaterScreen() }
			.onEach { loadNewVideos() }
			.launchIn(presenterScope)
	}

	private fun detectAnalyticsEvent(
		feedItem: DefaultFeedItem,
		position: Int?
	) {
		// Category is checked before subscription; items that are neither send nothing here.
		when {
			feedItem.isCategoryItem -> {
				val actions = mapOf<AnalyticsKeys, Any?>(
					AnalyticsKeys.ACTION to AnalyticsActions.CLICK,
					AnalyticsKeys.TAB_TITLE to feedItem.resource.videoTitle,
					AnalyticsKeys.TAB_ID to feedItem.resource.id
				)
				sendAnalyticsEvent(TvAnalyticsEventsEnum.NAVIGATION_CATEGORY, actions)
			}

			feedItem.isSubscriptionItem -> {
				// Falls back to -1 when the unique id is null or blank.
				val channelIdParam: Any = feedItem.uniqueId()?.takeIf { it.isNotBlank() } ?: -1
				val action = mapOf<AnalyticsKeys, Any?>(
					AnalyticsKeys.ACTION to AnalyticsActions.CLICK,
					AnalyticsKeys.LIST_NAME to "подписки на каналы",
					AnalyticsKeys.CHANNEL_ID to channelIdParam,
					AnalyticsKeys.CHANNEL_NAME to feedItem.resource.resourceName.orEmpty(),
					AnalyticsKeys.PAYED to 0
				)
				sendAnalyticsEvent(TvAnalyticsEventsEnum.SUBSCRIPTION, action)
			}
		}
	}

	fun sendAnalyticsEvent(
		event: TvAnalyticsEventsEnum,
		params: Map<AnalyticsKeys, Any?>,
	) {
		// A copy, so the caller's map is left unchanged.
		val eventParams = params.toMutableMap()

		// For FAST_FILTER, the from screen and the related person's id and name overwrite any
		// passed values.
		if (event == TvAnalyticsEventsEnum.FAST_FILTER) {
			eventParams[AnalyticsKeys.FROM] = fromScreen
			eventParams[AnalyticsKeys.CHANNEL_ID] = currentShowcase?.relatedPerson?.id
			eventParams[AnalyticsKeys.CHANNEL_NAME] = currentShowcase?.relatedPerson?.name
		}

		// Banner show events are debounced over 1000 ms through analyticsBannerShowJob; other
		// banner actions and events go out at once.
		if (event == TvAnalyticsEventsEnum.BANNER_MAIN && params.values.contains(AnalyticsActions.SHOW)) {
			debounce(1000L, analyticsProvider.analyticsCoroutineScope, analyticsBannerShowJob) {
				analyticsProvider.sendEvent(event, eventParams)
			}
		} else {
			analyticsProvider.sendEvent(event, eventParams)
		}
	}

	/**
	 * The first call attaches a list tracker keyed to showcaseUrl and the current screen name;
	 * later calls only report recycled items.
	 */
	fun toggleAnalyticsScrollListener(feedRecycler: FeedView) {
		val listener = analyticsScrollListener
		if (listener == null) {
			analyticsScrollListener = feedRecycler
				.attachRenritecAnalyticsListTracker(
					showcaseUrl,
					null,
					-1,
					null,
					null,
					analyticsScreenHolder.currentScreenName,
					false,
					analyticsManager,
					feedRecycler.analyticsListItemInfoProvider,
					analyticsListSourceResolver,
					null,
				)
		} else {
			listener.onItemsRecycled(feedRecycler)
		}
	}

	private fun sendPlayVideoClickEvent(feedItem: DefaultFeedItem, video: RtVideo, position: Int?) {
		sendAnalyticsEvent(
			params = mapOf(
				AnalyticsKeys.ACTION to AnalyticsActions.CLICK,
				AnalyticsKeys.LIST_POSITION to position,
				AnalyticsKeys.VIDEO_ID to video.videoHash,
				AnalyticsKeys.LIST_NAME to feedItem.feedSource.let { if (it == null) null else it.name },
				AnalyticsKeys.CHANNEL_ID to feedItem.resource.author?.id,
				AnalyticsKeys.CHANNEL_NAME to feedItem.resource.author?.name,
				AnalyticsKeys.STREAM to AnalyticsUtils.isStream(feedItem.resource),
				AnalyticsKeys.TAB_POSITION to feedItem.feedSource?.orderNumber,
			),
			event = TvAnalyticsEventsEnum.PLAY_VIDEO,
		)
	}

	private fun sendPlayItemClickEvent(feedItem: DefaultFeedItem, position: Int?) {
		sendAnalyticsEvent(
			event = TvAnalyticsEventsEnum.PLAY_ITEM,
			params = mapOf(
				AnalyticsKeys.ACTION to AnalyticsActions.CLICK,
				AnalyticsKeys.ITEM_ID to feedItem.resource.uniqueId(),
				AnalyticsKeys.ITEM_NAME to feedItem.resource.resourceName,
				AnalyticsKeys.TYPE to "channel/project",
				AnalyticsKeys.LIST_ID to feedItem.feedSource?.id,
				AnalyticsKeys.LIST_NAME to feedItem.feedSource?.name,
				AnalyticsKeys.LIST_POSITION to position,
				AnalyticsKeys.TAB_POSITION to feedItem.feedSource?.orderNumber,
			),
		)
	}

	private fun sendPlaylistClickedEvent(playlistId: String) {
		// iS is true when the last screen was the user's playlists screen; it picks both the event
		// and the action.
		val iS = analyticsProvider.lastScreenName == AnalyticsScreenParams.MY_PLAYLIST.screenType
		sendAnalyticsEvent(
			event = when {
				iS -> TvAnalyticsEventsEnum.PLAYLISTS_SCREEN
				else -> TvAnalyticsEventsEnum.MAIN_PLAYLIST
			},
			params = mapOf(
				AnalyticsKeys.ACTION to when {
					iS -> AnalyticsActions.CLICK_PLST
					else -> AnalyticsActions.CLICK_PLAYLIST
				},
				AnalyticsKeys.PLAYLIST_ID to playlistId,
			),
		)
	}

	//region проверки какой экран сейчас
	private fun isMainScreen(): Boolean {
		return showcaseUrl.contains("feeds/" + appConfig.feedPlatrorm)
	}

	private fun isCategoryIndexScreen(): Boolean {
		return showcaseUrl.contains(CATALOG_INDEX_PATH)
	}

	private fun isWatchLaterScreen(): Boolean {
		return showcaseUrl.contains("playlist/future")
	}

	private fun isPlaylistsScreen(): Boolean {
		return showcaseUrl.contains("metainfo/playlist/favorite")
	}

	private fun isWatchHistoryScreen(): Boolean {
		return showcaseUrl.contains("video/history")
	}

	/**
	 * Decided by RtUrlUtils against the endpoint, not by a substring.
	 */
	private fun isChannelScreen(): Boolean {
		return RtUrlUtils.isUserChannel(showcaseUrl, endpoint)
	}

	private fun isTvShowScreen(): Boolean {
		return RtUrlUtils.isTvShow(showcaseUrl, endpoint)
	}
	//endregion


	override fun onDestroy() {
		super.onDestroy()

		// Stops both coroutine observers started in init.
		presenterScope.cancel()
		// Empties the scroll listeners kept in the shared holder.
		analyticsListenersHolder.scrollListeners.clear()
	}

	/**
	 * Channel screens add the related person's id and name; the event goes straight to the
	 * provider, bypassing sendAnalyticsEvent.
	 */
	fun sendScreenShowAnalyticsEvent() {
		val params = mutableMapOf<AnalyticsKeys, Any?>(AnalyticsKeys.ACTION to AnalyticsActions.SHOW)

		if (isChannelScreen()) {
			params[AnalyticsKeys.CHANNEL_ID] = currentShowcase?.relatedPerson?.id
			params[AnalyticsKeys.CHANNEL_NAME] = currentShowcase?.relatedPerson?.name
		}

		analyticsProvider.sendEvent(TvAnalyticsEventsEnum.SCREEN_SHOW, params)
	}

	/**
	 * Registers the screen name before sending the show event; called after each load and on later
	 * attaches.
	 */
	private fun setScreenShowEvent() {
		analyticsProvider.setCurrentScreen(AnalyticsScreen(null, getAnalyticsScreenName()))
		sendScreenShowAnalyticsEvent()
	}

	private fun logError(message: String) {
	}

}
