/*
 * Dagger component for the app, which extends RtComponent and acts as the injector for RtApp. It
 * also hands the cell style provider and RuPass sign-in to code outside the graph. Each inject
 * method fills the injected members of an instance created elsewhere, so those members hold
 * nothing until the caller has made that call.
 */
package ru.renritec.app.di

import dagger.android.AndroidInjector
import ru.renritec.app.MainActivity
import ru.renritec.app.RtApp
import ru.renritec.app.network.tab.ChannelTabsBuilder
import ru.renritec.app.ui.collapsibleNavMenu.view.tvmenu3.CollapsibleTv3NavProfileMenuItem
import ru.renritec.app.ui.fragment.channeldescription.ChannelDescriptionFragment
import ru.renritec.app.ui.fragment.debugpanel.fragment.DebugPanelFragment
import ru.renritec.app.ui.fragment.player.PlayerPresenter
import ru.renritec.app.ui.fragment.player.PlayerViewModel
import ru.renritec.app.ui.fragment.playlist.TvPlaylistFragment
import ru.renritec.app.ui.fragment.playlist.TvPlaylistViewModel
import ru.renritec.app.ui.fragment.search.results.TvSearchResultsFragment
import ru.renritec.app.ui.fragment.showcase.ShowcasePresenter
import ru.renritec.app.ui.fragment.subscriptions.SubscriptionsPresenter
import ru.renritec.app.ui.view.ChannelDescriptionView
import ru.renritec.app.ui.view.PlaylistVideoView
import ru.renritec.app.ui.view.ProjectInfoView
import ru.renritec.app.ui.view.VideoView
import ru.renritec.rupassauth.api.RuPassAuth
import ru.renritec.rutubecore.application.RtComponent
import ru.renritec.rutubecore.network.style.CellStylesProvider

/**
 * Through AndroidInjector<RtApp>, the component also takes inject(RtApp), so the application
 * object is filled from this same graph.
 */
interface AppComponent : RtComponent, AndroidInjector<RtApp> {
    /**
     * Exposed as a property so that code outside Dagger can read the provider from the component.
     */
    val cellStyleProvider: CellStylesProvider

    /**
     * RuPass sign-in, for the Koin definitions (the main screen's view model) that need it.
     */
    fun getRuPassAuth(): RuPassAuth

    //region Inject methods
    fun inject(channelTabsBuilder: ChannelTabsBuilder)
    fun inject(activity: MainActivity)
    fun inject(profileTv3MenuItem: CollapsibleTv3NavProfileMenuItem)
    fun inject(channelDescriptionFragment: ChannelDescriptionFragment)
    fun inject(debugPanelFragment: DebugPanelFragment)
    /**
     * Presenters and view models listed here are filled in place after they are constructed,
     * rather than created by the graph.
     */
    fun inject(player2Presenter: PlayerPresenter)
    fun inject(playerViewModel: PlayerViewModel)
    fun inject(tvPlaylistFragment: TvPlaylistFragment)
    fun inject(tvPlaylistViewModel: TvPlaylistViewModel)
    fun inject(tvSearchResultsFragment: TvSearchResultsFragment)
    fun inject(showcasePresenter: ShowcasePresenter)
    fun inject(subscriptionsPresenter: SubscriptionsPresenter)

    /**
     * Views get their dependencies through these calls rather than through constructor injection.
     */
    fun inject(channelDescriptionView: ChannelDescriptionView)
    fun inject(playlistVideoView: PlaylistVideoView)
    fun inject(projectInfoView: ProjectInfoView)
    fun inject(videoView: VideoView)

    //endregion

}
