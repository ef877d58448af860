/*
 * Defines the fixed set of analytics events sent when a navigation menu entry is chosen, each a
 * subclass that pins the category, label and context and takes only the current screen name. All
 * of them report the same action and group through the shared AnalyticsEvent constructor. Adding a
 * menu entry to analytics therefore needs one more subclass here and one more branch in the
 * tracker that maps tags to events.
 */
package ru.renritec.app.ui.collapsibleNavMenu.analytics

import ru.renritec.analytics.core.event.AnalyticsEvent

/**
 * Fixes eventAction and eventGroup for every subclass; eventContext may be null when category and
 * label alone identify the item.
 */
abstract class NavigationMenuEvent(
    eventCategory: String,
    eventLabel: String,
    eventContext: String?,
    screenName: String
) : AnalyticsEvent(
    eventAction = "element_click",
    eventGroup = "event",
    eventCategory = eventCategory,
    eventLabel = eventLabel,
    eventContext = eventContext,
    screenName = screenName
) {
    /**
     * Search and profile use their own category and a null context, unlike the sidebar items that
     * share the menu category.
     */
    class SearchClick(screenName: String) : NavigationMenuEvent(
        eventCategory = "search",
        eventLabel = "poisk",
        eventContext = null,
        screenName = screenName,
    )

    /**
     * Sidebar entries share category and label and differ only in eventContext, so context is the
     * only field that separates them.
     */
    class HomeClick(screenName: String) : NavigationMenuEvent(
        eventCategory = "menu",
        eventLabel = "sidebar",
        eventContext = "glavnaya",
        screenName = screenName,
    )

    class CatalogClick(screenName: String) : NavigationMenuEvent(
        eventCategory = "menu",
        eventLabel = "sidebar",
        eventContext = "kategorii",
        screenName = screenName,
    )

    class KidsClick(screenName: String) : NavigationMenuEvent(
        eventCategory = "menu",
        eventLabel = "sidebar",
        eventContext = "detyam",
        screenName = screenName,
    )

    class TvClick(screenName: String) : NavigationMenuEvent(
        eventCategory = "menu",
        eventLabel = "sidebar",
        eventContext = "tv_kanaly",
        screenName = screenName,
    )

    class SportClick(screenName: String) : NavigationMenuEvent(
        eventCategory = "menu",
        eventLabel = "sidebar",
        eventContext = "sport",
        screenName = screenName,
    )

    /**
     * Reports the same element_click action as the other events.
     */
    class MyFocused(screenName: String) : NavigationMenuEvent(
        eventCategory = "menu",
        eventLabel = "sidebar",
        eventContext = "moe",
        screenName = screenName,
    )

    class ProfileClick(screenName: String) : NavigationMenuEvent(
        eventCategory = "profile",
        eventLabel = "vhod_v_akkaunt",
        eventContext = null,
        screenName = screenName,
    )

    /**
     * Items of the My section use the label moe, the same string that MyFocused puts in its
     * context.
     */
    class SubscriptionsClick(screenName: String): NavigationMenuEvent(
        eventCategory = "menu",
        eventLabel = "moe",
        eventContext = "podpiski",
        screenName = screenName,
    )

    class WatchLaterClick(screenName: String): NavigationMenuEvent(
        eventCategory = "menu",
        eventLabel = "moe",
        eventContext = "smotret_pozzhe",
        screenName = screenName,
    )

    class HistoryClick(screenName: String): NavigationMenuEvent(
        eventCategory = "menu",
        eventLabel = "moe",
        eventContext = "istoriya_prosmotra",
        screenName = screenName,
    )

    class PlaylistsClick(screenName: String): NavigationMenuEvent(
        eventCategory = "menu",
        eventLabel = "moe",
        eventContext = "playlist",
        screenName = screenName,
    )
}
