package ru.renritec.rutubecore.ui.fragment.feed

import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import org.junit.Assert.assertEquals
import org.junit.Test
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
    private val calls = mutableListOf<Pair<String, List<Any?>>>()

    private fun <T> fake(c: Class<T>): T = c.cast(Proxy.newProxyInstance(c.classLoader, arrayOf(c)) { p, m, a ->
        when (m.name) {
            "hashCode" -> System.identityHashCode(p)
            "equals" -> p === a[0]
            else -> { calls += m.name to a.orEmpty().toList(); if (Flow::class.java.isAssignableFrom(m.returnType)) MutableSharedFlow<Any>() else null }
        }
    })

    private fun <T> arg(name: String): T? = calls.lastOrNull { it.first == name }?.second?.first() as T?

    @Test
    fun aShowcaseLoadsItsTabsAndRowsAndAVideoClickOpensThePlayer() {
        run.start()
        // The phone app's managers that the TV app's Koin graph lacks. Moxy holds views weakly: kept here.
        loadKoinModules(module {
            single { fake(ru.renritec.multiplatform.shared.video.watchhistory.domain.WatchHistoryManager::class.java) }
            single { fake(ru.renritec.common.favoriteplaylistmanager.FavoritePlaylistsManager::class.java) }
            single { fake(ru.renritec.videouploader.core.data.VideosRepository::class.java) }
            single { fake(ru.renritec.rutubecore.analytics.ItemsEventsHandler::class.java) }
            single { fake(ru.renritec.multiplatform.shared.analytics.clicktracker.AnalyticsClickTracker::class.java) }
        })
        val views = listOf(fake(RootView::class.java), fake(TabsView::class.java), fake(FeedView::class.java))
        val root = RootPresenter().apply { attachView(views[0] as RootView) }
        val url = GlobalContext.get().get<RenritecHostProvider>().hostWithApiPath + "feeds/kids/"
        val opener = object : FeedItem(null, RtApp.component.cellStylesProvider.playlist()) { override fun uniqueId() = "kids" }
        val tabs = TabsFragmentPresenter(TabsFragmentParams(TabsSources(url), opener), root).apply { attachView(views[1] as TabsView) }
        for (i in 1..20) if (arg<List<Tab>>("showTabs") == null) settle(1)
        val tab = arg<List<Tab>>("showTabs")!!.single()
        assertEquals("Детям", tab.name)

        val feed = FeedPresenter(FeedFragmentParams(tab, true), tabs, root).apply { attachView(views[2] as FeedView) }
        for (i in 1..10) if (arg<List<FeedItem>>("setData").isNullOrEmpty()) settle(1)
        val row = arg<List<FeedItem>>("setData")!!.filterIsInstance<InlineFeedItem>().first()
        val video = row.innerFeedItems.filterIsInstance<DefaultFeedItem>().first()
        feed.onResourceClick(ResourceClickInfo(null, video, video.cellStyle.name))
        settle(1)
        assertEquals(video, arg<ResourceClickInfo>("animatePlayerOpen")?.feedItem)
    }

    @Test
    fun thePromoConfigOfTheRemoteConfigOpensThePromoScreen() {
        run.start()
        // The phone app's parts as its host gives them: its feature provider reads the promo from the remote config.
        loadKoinModules(module {
            single<ru.renritec.multiplatform.shared.featuretoggle.core.CoreFeatureProvider> {
                object : ru.renritec.multiplatform.shared.featuretoggle.core.BaseFeatureProvider(get()) {
                    override val recommendationParams = ""
                    override val androidPromoInfo: String
                        get() = getValue(ru.renritec.multiplatform.shared.featuretoggle.core.CoreConfigData.ANDROID_PROMO_SCREEN)
                }
            }
            single { fake(ru.renritec.rutubepromo.api.LastShownPromoProvider::class.java) }
            single<ru.renritec.rutubepromo.api.PromoScreenShowResolver> {
                object : ru.renritec.rutubepromo.api.PromoScreenShowResolver {
                    override fun isNeedToShowPromoScreen() = true
                    override fun isNewFeatureNeedToShow(
                        params: ru.renritec.rutubepromo.api.PromoInfoConfig?, lastShownPromo: String,
                        countsEntries: Long, appVersionCode: Int, isAppUpdated: Boolean,
                    ) = params.toString() != lastShownPromo
                    override fun onScreenShowed() {}
                }
            }
        })
        val view = fake(RootView::class.java)
        RootPresenter().apply { attachView(view) }.getPromosFeatureToggle()
        for (i in 1..5) if (arg<Any>("openPromoScreen") == null) settle(1)
        val promo = arg<ru.renritec.rutubepromo.api.PromoInfoConfig>("openPromoScreen")!!
        assertEquals("Новое в приложении" to "https://videohost.example/static/img/banner.png", promo.title to promo.imageW600dp)
        assertEquals(promo.toString(), arg<String>("saveLastShownPromo"))
    }

    @Test
    fun withNotificationsOffTheSecondEntryShowsTheNotificationPopup() {
        run.start()
        val view = fake(RootView::class.java)
        val root = RootPresenter().apply { attachView(view) }
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        org.robolectric.Shadows.shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).setNotificationsEnabled(false)
        root.onRootFragmentShown()
        root.checkIsNeedShowNotificationPermissionScreen()
        assertEquals(null, calls.find { it.first == "showNotificationPermissionFragment" })
        root.onRootFragmentShown()
        root.checkIsNeedShowNotificationPermissionScreen()
        assertEquals("showNotificationPermissionFragment", calls.last().first)
    }
}
