package ru.renritec.app.manager.analytics.feed.click.catalog

import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.tab.TvTab

/**
 * Analytics hook for taps on a catalog subcategory, shown as a tab inside a feed item.
 */
interface SubcategoryClickEventTracker {

    /**
     * Обработать нажатие на подкатегорию каталога.
     *
     * @param feedItem Тап по элементу фида
     * @param tab Тап по вкладке внутри [feedItem]
     */
    fun onSubcategoryClick(feedItem: FeedItem, tab: TvTab?)
}
