/*
 * Fills a film card view from a feed item by reading the item's resource after treating the item
 * as a DefaultFeedItem. Construction runs injection through the app component, and the
 * authorization manager is resolved lazily through Koin.
 */
package ru.renritec.rutubecore.ui.adapter.feed.cardfilm

import javax.inject.Inject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.renritec.authorization.AuthorizationManager
import ru.renritec.multiplatform.shared.managers.subscriptions.SubscriptionsManager
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter

class CardFilmPresenter(feedItem: FeedItem) : BaseResourcePresenter<CardFilmView>(feedItem), KoinComponent {

    @Inject
    lateinit var subscriptionManager: SubscriptionsManager

    val authorizationManager: AuthorizationManager by inject()

    override fun onAttachView(view: CardFilmView) {
        // Each cast throws ClassCastException unless the item is a DefaultFeedItem. Missing values
        // fall back: title to "...", video count to 0, age to an empty string; genres drop null
        // names but stay null when the list is absent.
        view.setImageUrl((feedItem as DefaultFeedItem).resource.videoPicture)
        view.setTitle((feedItem as DefaultFeedItem).resource.resourseTitle ?: "...")
        view.setInfo(
            type = (feedItem as DefaultFeedItem).resource.type,
            videoCount = (feedItem as DefaultFeedItem).resource.videoCount?.toLong() ?: 0L,
            genres = (feedItem as DefaultFeedItem).resource.movieGenres?.mapNotNull { it.name }
        )
        view.setAgeInfo((feedItem as DefaultFeedItem).resource.resourseAge ?: "")
    }

    init {
        RtApp.component.inject(this)
    }
}
