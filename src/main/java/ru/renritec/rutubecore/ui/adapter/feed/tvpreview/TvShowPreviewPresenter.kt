/*
 * Fills a TvShowPreviewView from a DefaultFeedItem's resource object and does nothing for other
 * item types. A missing object gives "..." text and no age, and a missing object or poster url
 * falls back to the resource's videoPicture.
 */
package ru.renritec.rutubecore.ui.adapter.feed.tvpreview

import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter

class TvShowPreviewPresenter(feedItem: FeedItem) :
    BaseResourcePresenter<TvShowPreviewView>(feedItem) {
    override fun onAttachView(view: TvShowPreviewView) {
        (feedItem as? DefaultFeedItem)?.run {
            resource.`object`.let {
                view.setTitle(it?.name ?: "...")
                val url = it?.posterUrl ?: resource.videoPicture
                view.setImageUrl(url)

                view.setDescription(it?.description ?: "...")
                view.setAgeInfo(it?.age.orEmpty())
                val genres = it?.genres?.joinToString(" • ") { genre -> genre.name.orEmpty() }
                val country = it?.countries?.joinToString(" • ") { countryItem -> countryItem.name.orEmpty() }

                // For genres Drama and Comedy, country France and yearStart 2010, this gives
                // "Drama • Comedy • France • 2010", and null parts are dropped.
                val cardInfo = listOfNotNull(genres, country, it?.yearStart).joinToString(" • ")

                view.setCardInfo(cardInfo)
            }
        }
    }
}
