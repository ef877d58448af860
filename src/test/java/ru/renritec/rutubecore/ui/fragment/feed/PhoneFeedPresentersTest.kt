/*
 * Starts the app, adds the phone app's managers as fakes to Koin, and attaches real presenters to
 * dynamic-proxy views. Every view call lands in one shared log, and arg reads the newest call's
 * first argument. Most tests poll settle rounds until an expected call appears, then compare its
 * argument with the server's data. Presenters are joined as the screens join them: the root, then
 * a tabs screen on a server path, then a feed on one of its tabs.
 */
package ru.renritec.rutubecore.ui.fragment.feed

import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.junit.Assert.assertTrue
import ru.renritec.mainbottomsheet.manager.SubmenuEvent
import ru.renritec.mainbottomsheet.manager.SubmenuManager
import ru.renritec.mainbottomsheet.submenu.Submenu
import ru.renritec.mainbottomsheet.submenu.SubmenuItem
import ru.renritec.mainbottomsheet.submenu.SubmenuViewModel
import ru.renritec.multiplatform.shared.featuretoggle.core.CoreFeatureProvider
import ru.renritec.multiplatform.shared.featuretoggle.tv.FeatureProvider
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubecore.network.source.PlaylistsSourceLoader
import ru.renritec.rutubecore.network.tab.first.MyVideosTabsLoader
import ru.renritec.rutubecore.network.tab.main.channels.PinnedVideosSourceLoader
import ru.renritec.rutubecore.network.tab.main.ITabLoader
import ru.renritec.rutubecore.ui.adapter.feed.playlists.playlist.*
import ru.renritec.rutubecore.ui.fragment.base.LOADING_DATA_STATE
import ru.renritec.rutubecore.ui.fragment.main.*
import ru.renritec.rutubecore.ui.fragment.profile.profileTab.*
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import ru.renritec.app.AppTest
import ru.renritec.app.settle
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.model.ResourceClickInfo
import ru.renritec.rutubecore.model.feeditems.*
import ru.renritec.rutubecore.model.tab.Tab
import ru.renritec.rutubecore.ui.activity.tabs.*
import ru.renritec.rutubecore.ui.fragment.tabs.*

/** The phone showcase's presenters joined as its screens join them: tabs and a tab's rows from the server, a video's click routed by the root to the player. */
class PhoneFeedPresentersTest : AppTest() {
    // Every call on every fake, in order, by method name with its arguments. Shared by all fakes
    // of one test.
    private val calls = mutableListOf<Pair<String, List<Any?>>>()

    private val kept = mutableListOf<Any>() // Moxy holds views weakly

    // Makes a proxy for interface c. Each fake equals only itself and hashes by identity. Every
    // other call is logged. It returns a new MutableSharedFlow when the method returns a Flow and
    // null otherwise, so the fakes suit methods that return nothing, objects or flows.
    private fun <T> fake(c: Class<T>): T = c.cast(Proxy.newProxyInstance(c.classLoader, arrayOf(c)) { p, m, a ->
        when (m.name) {
            "hashCode" -> System.identityHashCode(p)
            "equals" -> p === a[0]
            else -> { calls += m.name to a.orEmpty().toList(); if (Flow::class.java.isAssignableFrom(m.returnType)) MutableSharedFlow<Any>() else null }
        }
    }).also { kept += it!! }

    // First argument of the latest call with this name, cast unchecked. It is null when there was
    // no such call or its first argument was null. It throws for a logged call that had no
    // arguments.
    private fun <T> arg(name: String): T? = calls.lastOrNull { it.first == name }?.second?.first() as T?

    /** Starts the app with the phone app's managers that the TV app's Koin graph lacks; a root presenter on its view. */
    private fun host(): RootPresenter {
        // The app starts first, so the Koin global context exists before modules are added to it.
        run.start()
        loadKoinModules(module {
            single { fake(ru.renritec.multiplatform.shared.video.watchhistory.domain.WatchHistoryManager::class.java) }
            single { fake(ru.renritec.videouploader.core.data.VideosRepository::class.java) }
            single { fake(ru.renritec.rutubecore.analytics.ItemsEventsHandler::class.java) }
            single { fake(ru.renritec.multiplatform.shared.analytics.clicktracker.AnalyticsClickTracker::class.java) }
            single<CoreFeatureProvider> { FeatureProvider(get()) } // Dagger's, which the Koin bridge does not hand on
        })
        // The root presenter is attached to a fake view before it is returned, so child presenters
        // get a root that already has its view.
        return RootPresenter().apply { attachView(fake(RootView::class.java)) }
    }

    // The API host from Koin. Every server path below is appended to it.
    private fun api() = GlobalContext.get().get<RenritecHostProvider>().hostWithApiPath

    /** A tabs screen on the server's [path], as CoreTabsFragment makes it, once it has shown its tabs. */
    private fun tabs(root: RootPresenter, path: String): TabsFragmentPresenter {
        // The item that opened the screen. Its unique id is the path, and its style comes from the
        // Dagger cell-style provider.
        val opener = object : FeedItem(null, RtApp.component.cellStylesProvider.playlist()) { override fun uniqueId() = path }
        return TabsFragmentPresenter(TabsFragmentParams(TabsSources(api() + path), opener), root).apply {
            attachView(fake(TabsView::class.java))
            // Polls up to 20 settle rounds until the view got showTabs. If it never does, the
            // presenter is returned anyway and the caller's !! fails.
            for (i in 1..20) if (arg<List<Tab>>("showTabs") == null) settle(1)
        }
    }

    @Test
    fun aShowcaseLoadsItsTabsAndRowsAndAVideoClickOpensThePlayer() {
        val root = host()
        val tabs = tabs(root, "feeds/kids/")
        // single() requires the kids feed to answer with exactly one tab.
        val tab = arg<List<Tab>>("showTabs")!!.single()
        assertEquals("Детям", tab.name)

        val feed = FeedPresenter(FeedFragmentParams(tab, true), tabs, root).apply { attachView(fake(FeedView::class.java)) }
        // Polls until the feed view received a non-empty setData.
        for (i in 1..10) if (arg<List<FeedItem>>("setData").isNullOrEmpty()) settle(1)
        // Takes the first inline row and the first plain video cell inside it.
        val row = arg<List<FeedItem>>("setData")!!.filterIsInstance<InlineFeedItem>().first()
        val video = row.innerFeedItems.filterIsInstance<DefaultFeedItem>().first()
        feed.onResourceClick(ResourceClickInfo(null, video, video.cellStyle.name))
        settle(1)
        // The click travels through the feed and tabs presenters to the root, whose view is asked
        // to open the player with the same item.
        assertEquals(video, arg<ResourceClickInfo>("animatePlayerOpen")?.feedItem)
    }

    @Test
    fun aChannelsSubscribeAsksForSignInAndItsSubmenuSharesIt() {
        // A channel path with numeric id 1001. host() only starts the app, so no user is signed
        // in.
        val tabs = tabs(host(), "video/person/1001/")
        assertEquals(true, arg<Boolean>("setSubscribeButtonVisible"))
        // With nobody signed in, subscribing asks the view for the auth dialog.
        tabs.onSubscribeClick()
        assertTrue(calls.any { it.first == "showAuthDialog" })
        var menu: Submenu? = null
        // Collection starts before the submenu is requested, so the Show event is caught. Any
        // other event type would fail the cast.
        GlobalContext.get().get<SubmenuManager>().observeSubmenu().onEach { menu = (it as SubmenuEvent.Show).submenu }.launchIn(MainScope())
        tabs.showMoreSubmenu()
        for (i in 1..5) if (menu == null) settle(1)
        // Clicks the first item, "Поделиться", which ends in showShare on the tabs view.
        GlobalContext.get().get<SubmenuViewModel>().onClick(menu!!.items.first())
        settle(1)
        assertEquals(listOf("Поделиться", "Пожаловаться на канал"), menu!!.items.map { (it as SubmenuItem.Action).title })
        assertTrue(arg<String>("showShare")!!.endsWith("/channel/1001/"))
    }

    @Test
    fun aChannelsMainTabKeepsOneHeaderWhenItLoadsMore() {
        val tabs = tabs(host(), "video/person/1004/")
        // The loader of the channel's first tab. !! fails if the presenter has none for it.
        val loader = tabs.getTabLoader(arg<List<Tab>>("showTabs")!!.first())!!
        var more: List<FeedItem>? = null
        loader.loadMoreItems { more = it }
        for (i in 1..10) if (more == null) settle(1)
        // After more items are appended, the list still holds exactly one channel header.
        assertEquals(1, loader.items.count { it is UserMainHeaderFeedItem })
    }

    @Test
    fun theMainScreenShowsAnErrorWhenItsHostFailsToLoadTheTabsAndTheTabsOnRetry() {
        var fail = true
        val manager = object : TabsManager {
            // check(!fail) throws IllegalStateException while fail is true, so the first load
            // fails and the second succeeds.
            override suspend fun loadTabs(skipCache: Boolean) = check(!fail)
            override fun getTabLoader(tab: Tab): ITabLoader? = null
        }
        val main = MainPresenter(rootPresenter = host(), provider = object : MainFragmentViewModelProvider { override val tabsManager = manager })
        main.attachView(fake(MainView::class.java))
        // The failed load is expected to switch to LOADING, then ERROR.
        main.reloadTabs(true)
        settle(1)
        fail = false
        // The retry is expected to switch to LOADING, then DATA, giving the four modes below.
        main.reloadTabs()
        settle(1)
        // Each switchTo call has exactly one argument, the mode.
        val modes = calls.filter { it.first == "switchTo" }.map { it.second.single() }
        assertEquals(listOf(LOADING_DATA_STATE.LOADING, LOADING_DATA_STATE.ERROR, LOADING_DATA_STATE.LOADING, LOADING_DATA_STATE.DATA), modes)
    }

    @Test
    fun theProfileTabOpensTheProfileOnItsFirstView() {
        // Attaching the view alone is enough for openProfile to be called.
        ProfileTabPresenter(host()).attachView(fake(ProfileTabView::class.java))
        assertTrue(calls.any { it.first == "openProfile" })
    }

    @Test
    fun aPlaylistCellShowsAChannelsPlaylistFromTheServer() {
        host()
        val k = GlobalContext.get()
        // Loads the playlists of channel 1001 from the server. The other four constructor
        // arguments are resolved from Koin.
        val loader = PlaylistsSourceLoader(RtFeedSource(url = api() + "playlist/user/1001/"), k.get(), k.get(), k.get(), k.get())
        var items: List<FeedItem>? = null
        loader.loadNextPage(false) { items = it }
        for (i in 1..10) if (items == null) settle(1)
        PlaylistPresenter(items!!.first()).attachView(fake(PlaylistView::class.java))
        val state = arg<PlaylistView.ViewState>("updateViewState")!!
        // The video count reaches the view state as the text "4".
        assertEquals("Лучшие рецепты" to "4", state.title to state.videoCount)
    }

    @Test
    fun myVideosWhoseFeedHasTabsGiveTheUploadsTab() {
        host()
        val k = GlobalContext.get()
        var tabs: List<Tab>? = null
        // A feed that the server answers with tabs.
        MyVideosTabsLoader(api() + "feeds/kids/", k.get(), k.get(), k.get(), k.get()).load { list, _ -> tabs = list }
        for (i in 1..10) if (tabs == null) settle(1)
        // The kids feed has one tab, so one tab is expected.
        assertEquals(1, tabs?.size)
    }

    @Test
    fun aChannelsPinnedVideoKeepsItsDescriptionOutOfItsSiteUrl() {
        host()
        val k = GlobalContext.get()
        // Loads channel 1001's pinned video with an empty feed source.
        val loader = PinnedVideosSourceLoader(k.get(), null, RtFeedSource(), k.get(), k.get(), k.get(), k.get(), 1001)
        var items: List<FeedItem>? = null
        loader.loadNextPage(false) { items = it }
        for (i in 1..10) if (items == null) settle(1)
        val video = (items!!.single() as DefaultFeedItem).resource!!.metaOuter!!
        // The description is kept on the video, and its site url stays null.
        assertEquals("Готовим классический борщ." to null, video.description to video.siteUrl)
    }

    @Test
    fun aPinnedVideoLoadClearedBeforeItsRequestStartsReportsNothing() {
        host()
        val k = GlobalContext.get()
        val loader = PinnedVideosSourceLoader(k.get(), null, RtFeedSource(), k.get(), k.get(), k.get(), k.get(), 1001)
        var finished = 0
        loader.loadNextPage(false) { finished++ }
        // Cleared right after the load is asked for, before the request can run.
        loader.stopAndClear()
        settle(3)
        // Neither the callback has run nor has any item been kept.
        assertEquals(0 to emptyList<FeedItem>(), finished to loader.getLoadedItems())
    }

    @Test
    fun thePromoConfigOfTheRemoteConfigOpensThePromoScreen() {
        // This test does not call host(). It builds its own module with a feature provider that
        // reads the promo from the remote config.
        run.start()
        // The phone app's parts as its host gives them: its feature provider reads the promo from the remote config.
        loadKoinModules(module {
            single<ru.renritec.multiplatform.shared.featuretoggle.core.CoreFeatureProvider> {
                object : ru.renritec.multiplatform.shared.featuretoggle.core.BaseFeatureProvider(get()) {
                    /**
                     * recommendationParams is an empty string, and only the promo value is read
                     * from the config.
                     */
                    override val recommendationParams = ""
                    override val androidPromoInfo: String
                        get() = getValue(ru.renritec.multiplatform.shared.featuretoggle.core.CoreConfigData.ANDROID_PROMO_SCREEN)
                }
            }
            single { fake(ru.renritec.rutubepromo.api.LastShownPromoProvider::class.java) }
            single<ru.renritec.rutubepromo.api.PromoScreenShowResolver> {
                object : ru.renritec.rutubepromo.api.PromoScreenShowResolver {
                    override fun isNeedToShowPromoScreen() = true
                    /**
                     * A promo counts as new when its text differs from the last shown one.
                     */
                    override fun isNewFeatureNeedToShow(
                        params: ru.renritec.rutubepromo.api.PromoInfoConfig?, lastShownPromo: String,
                        countsEntries: Long, appVersionCode: Int, isAppUpdated: Boolean,
                    ) = params.toString() != lastShownPromo
                    override fun onScreenShowed() {}
                }
            }
        })
        val view = fake(RootView::class.java)
        // Asking the root for the promo toggle is what leads to openPromoScreen.
        RootPresenter().apply { attachView(view) }.getPromosFeatureToggle()
        for (i in 1..5) if (arg<Any>("openPromoScreen") == null) settle(1)
        val promo = arg<ru.renritec.rutubepromo.api.PromoInfoConfig>("openPromoScreen")!!
        assertEquals("Новое в приложении" to "https://videohost.example/static/img/banner.png", promo.title to promo.imageW600dp)
        // The root saves the shown promo in the same toString form that the resolver compares
        // against.
        assertEquals(promo.toString(), arg<String>("saveLastShownPromo"))
    }

    @Test
    fun withNotificationsOffTheSecondEntryShowsTheNotificationPopup() {
        run.start()
        val view = fake(RootView::class.java)
        val root = RootPresenter().apply { attachView(view) }
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // Robolectric's shadow of the notification manager reports notifications as disabled.
        org.robolectric.Shadows.shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).setNotificationsEnabled(false)
        root.onRootFragmentShown()
        root.checkIsNeedShowNotificationPermissionScreen()
        // On the first entry, the root does not ask for the permission screen.
        assertEquals(null, calls.find { it.first == "showNotificationPermissionFragment" })
        root.onRootFragmentShown()
        root.checkIsNeedShowNotificationPermissionScreen()
        // On the second entry with notifications off, the last view call is
        // showNotificationPermissionFragment.
        assertEquals("showNotificationPermissionFragment", calls.last().first)
    }
}
