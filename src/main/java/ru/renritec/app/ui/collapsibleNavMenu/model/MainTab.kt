/*
 * String tags naming each main tab, used as MainMenuOption.tag and matched by the analytics
 * tracker; each value equals its constant name, and the strings must stay distinct for tag
 * matching to work.
 */
package ru.renritec.app.ui.collapsibleNavMenu.model

object MainTab {
    const val MAIN_TAB = "MAIN_TAB"
    const val SEARCH_TAB = "SEARCH_TAB"

    const val PAID_SUBSCRIPTIONS_TAB = "PAID_SUBSCRIPTIONS_TAB"

    const val CATEGORY_TAB = "CATEGORY_TAB"
    const val KIDS_TAB = "KIDS_TAB"
    const val TV_TAB = "TV_TAB"
    const val SPORT_TAB = "SPORT_TAB"

    const val MY_TAB = "MY_TAB"
    const val SUBSCRIPTIONS_TAB = "SUBSCRIPTIONS_TAB"
    const val VIEW_LATER_TAB = "VIEW_LATER_TAB"
    const val VIEW_HISTORY_TAB = "VIEW_HISTORY_TAB"
    const val PLAYLISTS_TAB = "PLAYLISTS_TAB"

    const val PROFILE_TAB = "PROFILE_TAB"

    const val DEBUG_PANEL_TAB = "DEBUG_PANEL_TAB"
}
