package ru.renritec.app.manager.analytics.feed.click.catalog

import ru.renritec.rutubecore.model.feeditems.FeedItem

/**
 * Analytics hook for taps on a catalog category shown in the feed.
 */
interface CategoryClickEventTracker {

    /**
     * Обработать нажатие на категорию каталога.
     *
     * @param feedItem Тап по элементу фида
     */
    fun onCategoryClick(feedItem: FeedItem)
}
