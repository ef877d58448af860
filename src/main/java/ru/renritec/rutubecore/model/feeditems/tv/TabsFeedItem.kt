/*
 * Carries the tab list for a tabs cell, the optional selected tab id and an optional channel or
 * catalog category context.
 */
package ru.renritec.rutubecore.model.feeditems.tv

import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.tab.TvTab

class TabsFeedItem(
    val tabs: List<TvTab>,
    val currentTabId: Long? = null,
    val channelId: Int? = null,
    val catalogCategoryId: String? = null
) : FeedItem(null, RtApp.component.cellStylesProvider.tabs(), null) {

    /**
     * Always null, so this item supplies no id.
     */
    override fun uniqueId(): String? = null
}
