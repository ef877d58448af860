/*
 * Holds the fixed order of menu entries: the main column and the sub-items of the My section.
 */
package ru.renritec.app.ui.collapsibleNavMenu.model

class MainMenu {
    companion object {
        /**
         * List order follows the order of the add calls; DEBUG_PANEL is in neither list.
         */
        val MAIN: List<MainMenuOption> = buildList {
            add(MainMenuOption.SEARCH)
            add(MainMenuOption.HOME)
            add(MainMenuOption.PAID_SUBSCRIPTIONS)
            add(MainMenuOption.CATALOG)
            add(MainMenuOption.KIDS)
            add(MainMenuOption.TV)
            add(MainMenuOption.SPORT)
            add(MainMenuOption.MY)
            add(MainMenuOption.PROFILE)
        }

        /**
         * These four options are the ones built with iconRes 0 in MainMenuOption.
         */
        val SECTION_MY: List<MainMenuOption> = listOf(
            MainMenuOption.SUBSCRIPTIONS,
            MainMenuOption.WATCH_LATER,
            MainMenuOption.PLAYLISTS,
            MainMenuOption.HISTORY,
        )
    }
}
