/*
 * Fills a rent card from a DefaultFeedItem's resource with its title, picture, age label and
 * remaining-time lines, and leaves the view untouched for any other item type. A positive watchTtl
 * shows only the finish time. Otherwise, when both purchaseTtl and the pack offer's timeToWatch
 * are present, a start time and a finish time are shown.
 */
package ru.renritec.rutubecore.ui.adapter.feed.rentcard

import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter
import ru.renritec.rutubecore.utils.formatTimestampToRemain

class RentCellPresenter(feedItem: FeedItem) : BaseResourcePresenter<RentCellView>(feedItem) {

    override fun onAttachView(view: RentCellView) {
        if (feedItem is DefaultFeedItem) {
            view.setTitle((feedItem as DefaultFeedItem).resource.resourseTitle.orEmpty())
            view.setImageUrl((feedItem as DefaultFeedItem).resource.videoPicture)
            view.setAgeInfo((feedItem as DefaultFeedItem).resource.age.orEmpty())

            val watchTtl: Long? = (feedItem as DefaultFeedItem).resource.watchTtl
            val purchaseTtl: Long? = (feedItem as DefaultFeedItem).resource.purchaseTtl
            val timeToWatch: Long? = (feedItem as DefaultFeedItem).resource.packOffer?.timeToWatch

            if (watchTtl != null && watchTtl > 0) {
                view.setToFinishTime(formatTimestampToRemain(watchTtl))
            } else if (purchaseTtl != null && timeToWatch != null) {
                view.setToStartTime(formatTimestampToRemain(purchaseTtl))
                // timeToWatch is multiplied by 60 before formatting, so 90 becomes 5400.
                val timeToWatchSec = timeToWatch * 60
                view.setToFinishTime(formatTimestampToRemain(timeToWatchSec))
            }
        }
    }
}
