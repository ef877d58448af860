package ru.renritec.rutubecore.ui.fragment.main

import ru.renritec.rutubecore.model.tab.Tab
import ru.renritec.rutubecore.network.tab.main.ITabLoader

/**
 * The bottom navigation tabs of the main screen: loads them and hands out their feed loaders.
 */
interface TabsManager {
    /**
     * Throws when the tabs could not be loaded.
     */
    suspend fun loadTabs(skipCache: Boolean)

    fun getTabLoader(tab: Tab): ITabLoader?
}
