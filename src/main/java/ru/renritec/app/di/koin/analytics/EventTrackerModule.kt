/*
 * Registers the app's analytics event trackers and analytics managers with Koin so screens and
 * features can request them by interface. Each definition builds a concrete implementation, pulls
 * its constructor arguments from the container through get(), and binds it to the interface
 * callers ask for. Definitions are resolved lazily at lookup time, so their order inside the
 * module does not matter. Every dependency passed through get() must be resolvable in the same
 * Koin application when the tracker is first requested, or that lookup throws.
 */
package ru.renritec.app.di.koin.analytics

import org.koin.dsl.bind
import org.koin.dsl.module
import ru.renritec.app.manager.analytics.feed.FeedTypeResolver
import ru.renritec.app.manager.analytics.feed.click.FeedClickEventTracker
import ru.renritec.app.manager.analytics.feed.click.FeedClickEventTrackerImpl
import ru.renritec.app.manager.analytics.feed.click.catalog.CategoryClickEventTracker
import ru.renritec.app.manager.analytics.feed.click.catalog.CategoryClickEventTrackerImpl
import ru.renritec.app.manager.analytics.feed.click.catalog.SubcategoryClickEventTracker
import ru.renritec.app.manager.analytics.feed.click.catalog.SubcategoryClickEventTrackerImpl
import ru.renritec.app.manager.analytics.feed.click.channel.ChannelClickEventTracker
import ru.renritec.app.manager.analytics.feed.click.channel.ChannelClickEventTrackerImpl
import ru.renritec.app.manager.analytics.feed.click.playlist.PlaylistClickEventTracker
import ru.renritec.app.manager.analytics.feed.click.playlist.PlaylistClickEventTrackerImpl
import ru.renritec.app.manager.analytics.feed.click.video.VideoClickEventTracker
import ru.renritec.app.manager.analytics.feed.click.video.VideoClickEventTrackerImpl
import ru.renritec.app.manager.analytics.paidsubscriptions.PaidSubscriptionsAnalyticsManager
import ru.renritec.app.manager.analytics.paidsubscriptions.PaidSubscriptionsEventTrackerImpl
import ru.renritec.app.manager.analytics.profile.ProfileAnalyticsManager
import ru.renritec.app.manager.analytics.profile.ProfileEventTrackerImpl
import ru.renritec.app.manager.analytics.report.ReportAnalyticsManager
import ru.renritec.app.manager.analytics.report.ReportEventTrackerImpl
import ru.renritec.app.ui.collapsibleNavMenu.analytics.NavigationMenuTracker
import ru.renritec.app.ui.collapsibleNavMenu.analytics.NavigationMenuTrackerImpl
import ru.renritec.app.ui.fragment.exit.analytics.ExitAnalyticsEventTracker
import ru.renritec.app.ui.fragment.exit.analytics.ExitEventTracker
import ru.renritec.app.ui.fragment.exit.analytics.ExitEventTrackerImpl
import ru.renritec.app.ui.fragment.player.analytics.PlayerEventTracker
import ru.renritec.app.ui.fragment.player.analytics.PlayerEventTrackerImpl
import ru.renritec.app.ui.fragment.playlist.analytics.PlaylistEventTracker
import ru.renritec.app.ui.fragment.playlist.analytics.PlaylistEventTrackerImpl
import ru.renritec.app.ui.fragment.search.channel.analytics.ChannelSearchEventTracker
import ru.renritec.app.ui.fragment.search.channel.analytics.ChannelSearchEventTrackerImpl
import ru.renritec.app.ui.fragment.search.results.analytics.SearchResultsEventTracker
import ru.renritec.app.ui.fragment.search.results.analytics.SearchResultsEventTrackerImpl
import ru.renritec.app.ui.fragment.search.start.analytics.SearchEventTracker
import ru.renritec.app.ui.fragment.search.start.analytics.SearchEventTrackerImpl
import ru.renritec.app.ui.fragment.showcase.analytics.ShowcaseEventTracker
import ru.renritec.app.ui.fragment.showcase.analytics.ShowcaseEventTrackerImpl
import ru.renritec.app.ui.fragment.subscriptions.analytics.SubscriptionsEventTracker
import ru.renritec.app.ui.fragment.subscriptions.analytics.SubscriptionsEventTrackerImpl
import ru.renritec.feedbackform.tv.analytics.ReportEventTracker
import ru.renritec.feedbackform.tv.analytics.ReportEventsHandler
import ru.renritec.tv.feature.paidsubscriptions.analytics.PaidSubscriptionsEventTracker
import ru.renritec.tv.feature.paidsubscriptions.analytics.PaidSubscriptionsEventsHandler
import ru.renritec.tv.feature.profile.analytics.ProfileEventTracker
import ru.renritec.tv.feature.profile.analytics.ProfileEventsHandler

/**
 * Each get() resolves by the parameter type of the constructor it fills, so reordering positional
 * arguments here has no effect, but a constructor change means updating the number of get() calls.
 */
val eventTrackerModule = module {
    // The single entries keep one shared instance per Koin container, so any state these trackers
    // hold is shared by every caller that injects them.
    single { NavigationMenuTrackerImpl(get(), get()) } bind NavigationMenuTracker::class
    single { PlayerEventTrackerImpl(get(), get()) } bind PlayerEventTracker::class
    single { ShowcaseEventTrackerImpl(get(), get(), get()) } bind ShowcaseEventTracker::class
    // The factory entries build a new instance on every injection, so nothing is shared between
    // callers and each holder owns its own tracker.
    factory { ExitEventTrackerImpl(get(), get()) } bind ExitEventTracker::class
    factory { PaidSubscriptionsEventTrackerImpl(get(), get()) } bind PaidSubscriptionsEventTracker::class
    factory { PlaylistEventTrackerImpl(get(), get()) } bind PlaylistEventTracker::class
    factory { ProfileEventTrackerImpl(get(), get()) } bind ProfileEventTracker::class
    factory { ReportEventTrackerImpl(get(), get()) } bind ReportEventTracker::class
    factory { SearchEventTrackerImpl(get(), get()) } bind SearchEventTracker::class
    factory { SearchResultsEventTrackerImpl(get(), get()) } bind SearchResultsEventTracker::class
    factory { SubscriptionsEventTrackerImpl(get(), get()) } bind SubscriptionsEventTracker::class
    // Has no bind, so it can only be resolved by its concrete class, which is how
    // FeedClickEventTrackerImpl receives it below.
    factory { FeedTypeResolver() }
    factory { CategoryClickEventTrackerImpl(get(), get()) } bind CategoryClickEventTracker::class
    factory { ChannelClickEventTrackerImpl(get(), get()) } bind ChannelClickEventTracker::class
    // Named arguments make each get() resolve against a distinct parameter type. Because the
    // resolver and all five click trackers are factories, every new FeedClickEventTrackerImpl
    // receives fresh instances of all six rather than shared ones.
    factory {
        FeedClickEventTrackerImpl(
            feedTypeResolver = get(),
            categoryClickEventTracker = get(),
            channelClickEventTracker = get(),
            playlistClickEventTracker = get(),
            subcategoryClickEventTracker = get(),
            videoClickEventTracker = get(),
        )
    } bind FeedClickEventTracker::class
    factory { PlaylistClickEventTrackerImpl(get(), get()) } bind PlaylistClickEventTracker::class
    factory { SubcategoryClickEventTrackerImpl(get(), get()) } bind SubcategoryClickEventTracker::class
    factory { VideoClickEventTrackerImpl(get(), get()) } bind VideoClickEventTracker::class
    // Takes a single dependency, unlike most trackers here, which take two or three.
    factory { ChannelSearchEventTrackerImpl(get()) } bind ChannelSearchEventTracker::class
    // Registered without bind, so injection points must ask for ExitAnalyticsEventTracker itself;
    // asking for ExitEventTracker yields the ExitEventTrackerImpl factory above instead.
    factory { ExitAnalyticsEventTracker(get()) }
    // These three managers are singletons bound to handler interfaces from the feature and
    // feedback modules, so every consumer of a handler type shares one manager instance. They are
    // registered separately from the ProfileEventTracker, ReportEventTracker and
    // PaidSubscriptionsEventTracker factories above.
    single { ProfileAnalyticsManager(get()) } bind ProfileEventsHandler::class
    single { ReportAnalyticsManager(get()) } bind ReportEventsHandler::class
    single { PaidSubscriptionsAnalyticsManager(get()) } bind PaidSubscriptionsEventsHandler::class
}
