/*
 * Fills an image-and-title cell from a DefaultFeedItem and skips image resizing for the grid cell
 * style.
 */
package ru.renritec.rutubecore.ui.adapter.feed.grid

import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter

/**
 * Presenter для ячейки с изображением и названием
 */
class ImageTitleCellPresenter(feedItem: FeedItem) : BaseResourcePresenter<ImageTitleCellView>(feedItem) {

    override fun onAttachView(view: ImageTitleCellView) {
        try {
            // For other item types this cast throws. The exception is caught and printed, and the
            // cell is left unbound.
            val item = feedItem as DefaultFeedItem
            view.setTitle(item.resource.title)
            view.setImageUrl(item.resource.picture)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setImageSize(height: Int) {
        // Grid-styled items keep their layout size. Every other style passes the height on to the
        // base presenter.
        if (feedItem.cellStyle != RtApp.component.cellStylesProvider.grid()) {
            super.setImageSize(height)
        }
    }
}
