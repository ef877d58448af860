/*
 * Reloads tabs when the given loader's personal playlists tab is empty and the selected tab type
 * fits the push flag. Each loaded list and response goes to processLoadedTabs.
 */
package ru.renritec.rutubecore.ui.fragment.tabs

import ru.renritec.rutubecore.network.tab.first.TabsPlaylistsLoader

internal suspend fun TabsFragmentPresenter.loadMissingTabs(
    playlistTabsLoader: TabsPlaylistsLoader,
    tabs: Pair<Boolean, Int?>,
    tabTypeTag: Pair<String?, Boolean>,
) {
    // Only the second value of each pair matters. Either pushShallow true with type 0, or false
    // with type 1, triggers a load when the items are empty. A null type or any other type never
    // loads.
    val (_, selectedTabType) = tabs
    val (_, pushShallow) = tabTypeTag

    val personalPlaylistsTabLoader = playlistTabsLoader.personalPlaylistsTabLoader
    val tabs = personalPlaylistsTabLoader.items

    // The tabs are reloaded through the presenter's own loader while the personal playlists are still empty.
    if (pushShallow && selectedTabType == 0 && tabs.isEmpty()) {
        (tabsLoader as TabsPlaylistsLoader).load { list, response ->
            this.processLoadedTabs(response, list)
        }
    } else if (!pushShallow && selectedTabType == 1 && tabs.isEmpty()) {
        (tabsLoader as TabsPlaylistsLoader).load { list, response ->
            this.processLoadedTabs(response, list)
        }
    }
}
