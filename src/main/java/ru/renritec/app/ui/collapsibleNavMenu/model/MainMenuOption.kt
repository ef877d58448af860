/*
 * Describes each navigation menu item as an enum entry that bundles its title string, icon, tab
 * tag and view id. The tag ties an item to the MainTab constants and to the analytics tracker. The
 * view id lets code map a clicked view back to its item through the companion lookups, which scan
 * the entries in declaration order.
 */
package ru.renritec.app.ui.collapsibleNavMenu.model

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import ru.renritec.app.R

/**
 * Lookups return the first entry with a matching id, so a duplicated idRes would hide every later
 * entry that uses it.
 */
enum class MainMenuOption(@StringRes val titleRes: Int, @DrawableRes val iconRes: Int, val tag: String, @IdRes val idRes: Int) {
    SEARCH(R.string.main_menu_search_title, R.drawable.ic_menu3_search_40_selector, MainTab.SEARCH_TAB, R.id.navMenuSearchId),
    HOME(R.string.main_menu_home_title, R.drawable.ic_menu3_home_40_selector, MainTab.MAIN_TAB, R.id.navMenuHomeId),
    PAID_SUBSCRIPTIONS(R.string.main_menu_paid_subscriptions_title, R.drawable.ic_menu3_paidsubscription_40_selector, MainTab.PAID_SUBSCRIPTIONS_TAB, R.id.navMenuPaidSubscriptionsId),
    CATALOG(R.string.main_menu_catalog_title, R.drawable.ic_menu3_category_40_selector, MainTab.CATEGORY_TAB, R.id.navMenuCategoryId),
    KIDS(R.string.main_menu_kids_title, R.drawable.ic_menu3_kids_40_selector, MainTab.KIDS_TAB, R.id.navMenuKidsId),
    TV(R.string.main_menu_tv_title, R.drawable.ic_menu3_tv_40_selector, MainTab.TV_TAB, R.id.navMenuTvId),
    SPORT(R.string.main_menu_sport_title, R.drawable.ic_menu3_sport_40_selector, MainTab.SPORT_TAB, R.id.navMenuSportId),
    MY(R.string.main_menu_my_title, R.drawable.ic_menu3_my_40_selector, MainTab.MY_TAB, R.id.navMenuMyId),
    PROFILE(R.string.main_menu_profile_title, R.drawable.ic_menu3_user_64_selector, MainTab.PROFILE_TAB, R.id.navMenuProfileId),
    /**
     * The four My sub-items carry 0 instead of a drawable id.
     */
    SUBSCRIPTIONS(R.string.main_menu_subscriptions_title, 0, MainTab.SUBSCRIPTIONS_TAB, R.id.navMenuSubscriptionsId),
    WATCH_LATER(R.string.main_menu_view_later_title, 0, MainTab.VIEW_LATER_TAB, R.id.navMenuViewLaterId),
    HISTORY(R.string.main_menu_view_history_title, 0, MainTab.VIEW_HISTORY_TAB, R.id.navMenuViewHistoryId),
    PLAYLISTS(R.string.main_menu_playlists_title, 0, MainTab.PLAYLISTS_TAB, R.id.navMenuPlaylistsId),
    DEBUG_PANEL(R.string.debug_panel_tab_title, R.drawable.ic_menu3_debug_40_selector, MainTab.DEBUG_PANEL_TAB, R.id.navMenuDebugPanelId),
    ;

    companion object {
        /**
         * Linear scan over all entries, so R.id.navMenuTvId gives TV_TAB and an id no entry uses
         * gives null.
         */
        fun getTagByResId(@IdRes idRes: Int): String? {
            return values().firstOrNull { it.idRes == idRes }?.tag
        }

        /**
         * Accepts a nullable id so callers can pass an unset one directly; null never equals the
         * non-null idRes of an entry, so it yields null.
         */
        @StringRes
        fun getTitleResByResId(@IdRes idRes: Int?): Int? {
            return values().firstOrNull { it.idRes == idRes }?.titleRes
        }
    }
}
