/*
 * Pairs a list of feed items with an AdditionalStrategy tag. The filter helpers in StaticItemsKt
 * select groups by that tag.
 */
package ru.renritec.app.ui.model

import ru.renritec.rutubecore.model.feeditems.FeedItem

data class StaticItems(val strategy: AdditionalStrategy, val items: List<FeedItem>) {
    companion object {
        enum class AdditionalStrategy {
            ADD_TOP,
            MIX_WITH_CURRENT,
            ADD_BOTTOM,
            ORIGINAL_DATA_HEADER
        }
    }
}
