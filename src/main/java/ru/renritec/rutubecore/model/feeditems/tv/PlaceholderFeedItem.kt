/*
 * Wraps a single text for a placeholder cell styled by textPlaceholder().
 */
package ru.renritec.rutubecore.model.feeditems.tv

import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.model.feeditems.FeedItem

class PlaceholderFeedItem(
    val placeholder: String,
) : FeedItem(null, RtApp.component.cellStylesProvider.textPlaceholder(), null) {

    /**
     * The id is the placeholder text itself.
     */
    override fun uniqueId(): String = placeholder
}
