/*
 * Turns a selected menu tag into the matching NavigationMenuEvent, stamps it with the current
 * screen name and hands it to the analytics manager.
 */
package ru.renritec.app.ui.collapsibleNavMenu.analytics

import ru.renritec.analytics.core.manager.AnalyticsManager
import ru.renritec.app.ui.collapsibleNavMenu.model.MainMenuOption
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreenHolder

class NavigationMenuTrackerImpl constructor(
    val screenHolder: AnalyticsScreenHolder,
    val analyticsManager: AnalyticsManager
) : NavigationMenuTracker {

    override fun onMenuItemSelected(tag: String) {
        // The screen name is read on each call rather than cached.
        val screenName = screenHolder.currentScreenName

        // Tags are compared with MainMenuOption.tag values, so MainTab.KIDS_TAB gives KidsClick.
        // PAID_SUBSCRIPTIONS, DEBUG_PANEL and any unknown tag have no branch and give null.
        val event: NavigationMenuEvent? = when(tag) {
            MainMenuOption.SEARCH.tag -> NavigationMenuEvent.SearchClick(screenName)
            MainMenuOption.HOME.tag -> NavigationMenuEvent.HomeClick(screenName)
            MainMenuOption.CATALOG.tag -> NavigationMenuEvent.CatalogClick(screenName)
            MainMenuOption.KIDS.tag -> NavigationMenuEvent.KidsClick(screenName)
            MainMenuOption.TV.tag -> NavigationMenuEvent.TvClick(screenName)
            MainMenuOption.SPORT.tag -> NavigationMenuEvent.SportClick(screenName)
            MainMenuOption.MY.tag -> NavigationMenuEvent.MyFocused(screenName)
            MainMenuOption.PROFILE.tag -> NavigationMenuEvent.ProfileClick(screenName)
            MainMenuOption.SUBSCRIPTIONS.tag -> NavigationMenuEvent.SubscriptionsClick(screenName)
            MainMenuOption.WATCH_LATER.tag -> NavigationMenuEvent.WatchLaterClick(screenName)
            MainMenuOption.HISTORY.tag -> NavigationMenuEvent.HistoryClick(screenName)
            MainMenuOption.PLAYLISTS.tag -> NavigationMenuEvent.PlaylistsClick(screenName)
            else -> null
        }
        // An unmatched tag sends nothing and raises no error.
        event?.let { analyticsManager.trackEvent(it) }
    }
}
