/*
 * Interface that exposes the app's dependency graph. Its properties hand out the shared config,
 * foreground tracker and cell styles provider. Each inject method fills the injectable members of
 * one object built outside the graph: presenters, a view model, fragments, loaders, scroll
 * listeners and submenus. RtApp gets the implementation from its subclass's getRtComponent and
 * stores it in RtApp.component, which is available only after onCreate in the main process.
 */
package ru.renritec.rutubecore.application

import ru.renritec.rutubecore.config.AppConfig
import ru.renritec.rutubecore.manager.foreground.ForegroundBackgroundTracker
import ru.renritec.rutubecore.network.style.CellStylesProvider
import ru.renritec.rutubecore.network.tab.inner.ChannelTabsLoader
import ru.renritec.rutubecore.network.tab.main.channels.MainTabChannelTabLoader
import ru.renritec.rutubecore.ui.activity.splash.CoreSplashViewModel
import ru.renritec.rutubecore.ui.activity.tabs.RootPresenter
import ru.renritec.rutubecore.ui.adapter.feed.cardfilm.CardFilmPresenter
import ru.renritec.rutubecore.ui.adapter.feed.channelHeader.ChannelHeaderCellPresenter
import ru.renritec.rutubecore.ui.adapter.feed.channelInfo.ChannelInfoPresenter
import ru.renritec.rutubecore.ui.adapter.feed.myVideos.MyVideoResourcePresenter
import ru.renritec.rutubecore.ui.adapter.feed.pushdisabled.PushDisabledCellPresenter
import ru.renritec.rutubecore.ui.adapter.feed.shorts.ShortsPresenter
import ru.renritec.rutubecore.ui.adapter.feed.subscriptions.SubscriptionsCellPresenter
import ru.renritec.rutubecore.ui.adapter.feed.video.VideoResourcePresenter
import ru.renritec.rutubecore.ui.adapter.feed.yappy.YappyPresenter
import ru.renritec.rutubecore.ui.fragment.feed.CoreFeedFragment
import ru.renritec.rutubecore.ui.fragment.feed.FeedPresenter
import ru.renritec.rutubecore.ui.fragment.main.MainPresenter
import ru.renritec.rutubecore.ui.fragment.playlist.CorePlaylistFragment
import ru.renritec.rutubecore.ui.fragment.pushdisabled.PushDisabledDialog
import ru.renritec.rutubecore.ui.fragment.pushdisabled.PushDisabledPresenter
import ru.renritec.rutubecore.ui.fragment.submenu.AuthSubmenu
import ru.renritec.rutubecore.ui.fragment.submenu.VideoActionSubmenu
import ru.renritec.rutubecore.ui.fragment.tabs.TabsFragmentPresenter
import ru.renritec.rutubecore.ui.listeners.recycler.RecyclerScrollListener
import ru.renritec.rutubecore.ui.listeners.recycler.ScrollEventHandler

interface RtComponent {

    /** General **/
    val appConfig: AppConfig
    /**
     * RtApp calls onActivityResumed on it whenever any activity starts, and onTrimMemory at
     * UI-hidden trim levels.
     */
    val foregroundTracker: ForegroundBackgroundTracker

    val cellStylesProvider: CellStylesProvider

    /**
     * The overload is picked by the argument's static type, so passing a subclass instance typed
     * as one of these classes injects only that class's members and its supertypes' members.
     */
    fun inject(channelHeaderCellPresenter: ChannelHeaderCellPresenter)
    fun inject(channelInfoPresenter: ChannelInfoPresenter)
    fun inject(videoResourcePresenter: VideoResourcePresenter)
    fun inject(feedPresenter: FeedPresenter)
    fun inject(rootPresenter: RootPresenter)
    fun inject(cardFilmPresenter: CardFilmPresenter)
    fun inject(coreSplashViewModel: CoreSplashViewModel)
    fun inject(coreFeedFragment: CoreFeedFragment)
    fun inject(subscriptionsCellPresenter: SubscriptionsCellPresenter)
    fun inject(myVideoResourcePresenter: MyVideoResourcePresenter)
    fun inject(mainTabChannelTabLoader: MainTabChannelTabLoader)
    fun inject(pushDisabledCellPresenter: PushDisabledCellPresenter)
    fun inject(pushDisabledDialog: PushDisabledDialog)
    fun inject(pushDisabledPresenter: PushDisabledPresenter)
    fun inject(yappyPresenter: YappyPresenter)
    fun inject(shortsPresenter: ShortsPresenter)
    fun inject(channelTabsLoader: ChannelTabsLoader)
    fun inject(mainPresenter: MainPresenter)
    fun inject(corePlaylistFragment: CorePlaylistFragment)
    fun inject(tabsPresenter: TabsFragmentPresenter)
    fun inject(recyclerScrollListener: RecyclerScrollListener)
    fun inject(recScrollEventHandler: ScrollEventHandler)
    fun inject(videoActionSubmenu: VideoActionSubmenu)
    fun inject(authSubmenu: AuthSubmenu)
}
