/*
 * Builds one scroll analytics event for a whole batch of card entities. The event variant is fixed
 * by the list source given at construction. The card list is passed through as given, and each
 * variant copies only the source fields it needs, such as category, position and screen data,
 * channel or playlist ids, or the shorts flag. For search-content lists the batch itself decides
 * the variant. A Channel card, which the card factory makes for URLs with "search/combined",
 * switches the event to channel search. Sources not named in the when produce null.
 */
package ru.renritec.multiplatform.shared.analytics.listtracker.implementation.renritec

import ru.renritec.analytics.core.event.AnalyticsEvent
import ru.renritec.multiplatform.shared.analytics.listtracker.api.AnalyticsListScrollEventFactory
import ru.renritec.multiplatform.shared.analytics.listtracker.api.AnalyticsListSource

/** Фабрика событий скролла списка контента, используемая в аналитике от RENRITEC */
class RenritecAnalyticsListScrollEventFactory(
    val scrollSource: AnalyticsListSource,
) : AnalyticsListScrollEventFactory<RenritecAnalyticsCardEntity> {
    /**
     * The cards are handed to the event without filtering. An empty list therefore still produces
     * an event for every named source, and only the SearchContent branch looks at the cards at
     * all.
     */
    override fun create(
        eventList: List<RenritecAnalyticsCardEntity>,
    ): AnalyticsEvent? {
        // Each branch reads fields of the matched source subtype, so the events differ in shape.
        // Playlist takes its playlistId from the source's playListId. ShortsYappy maps the source
        // position to listPosition. Subscriptions passes screenSlug under that name, while the
        // category-like variants pass it as screen.
        return when (scrollSource) {
            is RenritecAnalyticsListSource.Category -> RenritecAnalyticsListScrollEvent.Category(
                categoryId = scrollSource.categoryId,
                position = scrollSource.position,
                screen = scrollSource.screenSlug,
                cardList = eventList,
            )
            is RenritecAnalyticsListSource.Channel -> RenritecAnalyticsListScrollEvent.Channel(
                categoryId = scrollSource.categoryId,
                position = scrollSource.position,
                screen = scrollSource.screenSlug,
                cardList = eventList,
            )
            is RenritecAnalyticsListSource.Content -> RenritecAnalyticsListScrollEvent.Content(
                categoryId = scrollSource.categoryId,
                position = scrollSource.position,
                screen = scrollSource.screenSlug,
                cardList = eventList,
            )
            is RenritecAnalyticsListSource.TvChannel -> RenritecAnalyticsListScrollEvent.TvChannel(
                categoryId = scrollSource.categoryId,
                position = scrollSource.position,
                screen = scrollSource.screenSlug,
                cardList = eventList,
            )
            is RenritecAnalyticsListSource.TvShow -> RenritecAnalyticsListScrollEvent.TvShow(
                categoryId = scrollSource.categoryId,
                position = scrollSource.position,
                screen = scrollSource.screenSlug,
                cardList = eventList,
            )
            is RenritecAnalyticsListSource.PlayList -> RenritecAnalyticsListScrollEvent.Playlist(
                channelId = scrollSource.channelId,
                playlistId = scrollSource.playListId,
                cardList = eventList,
            )
            is RenritecAnalyticsListSource.Selection -> RenritecAnalyticsListScrollEvent.Selection(
                contentListId = scrollSource.contentListId,
                screen = scrollSource.screenSlug,
                cardList = eventList,
            )
            is RenritecAnalyticsListSource.ChannelVideos -> RenritecAnalyticsListScrollEvent.ChannelVideos(
                channelId = scrollSource.channelId,
                cardList = eventList,
            )
            is RenritecAnalyticsListSource.History -> RenritecAnalyticsListScrollEvent.History(
                isShortsScreen = scrollSource.isShortsScreen,
                cardList = eventList,
            )
            is RenritecAnalyticsListSource.Feature -> RenritecAnalyticsListScrollEvent.Feature(
                cardList = eventList,
            )
            is RenritecAnalyticsListSource.OwnVideos -> RenritecAnalyticsListScrollEvent.Own(
                cardList = eventList,
            )
            is RenritecAnalyticsListSource.Subscriptions -> RenritecAnalyticsListScrollEvent.Subscriptions(
                cardList = eventList,
                screenSlug = scrollSource.screenSlug,
            )
            is RenritecAnalyticsListSource.SearchContent -> {
                // This scans the whole batch. An empty list gives false, so an empty
                // search-content batch becomes a SearchContent event.
                val hasChannelCard = eventList.any { entity ->
                    entity is RenritecAnalyticsCardEntity.Channel
                }

                // One Channel card is enough. A batch with one Channel card and four Content cards
                // is reported as SearchChannels, not SearchContent.
                if (hasChannelCard) {
                    // Unlike the content branch below, the channel-search event carries no
                    // channelId, only the cards.
                    RenritecAnalyticsListScrollEvent.SearchChannels(
                        cardList = eventList,
                    )
                } else {
                    // The event's channelId is taken from the source's channelId here.
                    RenritecAnalyticsListScrollEvent.SearchContent(
                        channelId = scrollSource.channelId,
                        cardList = eventList,
                    )
                }
            }
            is RenritecAnalyticsListSource.SearchChannels -> RenritecAnalyticsListScrollEvent.SearchChannels(
                cardList = eventList,
            )
            is RenritecAnalyticsListSource.ShortsYappy -> RenritecAnalyticsListScrollEvent.ShortsYappy(
                screenSlug = scrollSource.screenSlug,
                listPosition = scrollSource.position,
                contentListId = scrollSource.contentListId,
                eventElementLocation = scrollSource.eventElementLocation,
                cardList = eventList,
            )
            is RenritecAnalyticsListSource.SubscriptionChannels -> RenritecAnalyticsListScrollEvent.SubscriptionChannels(
                cardList = eventList,
            )
            is RenritecAnalyticsListSource.ProfileNotifications -> RenritecAnalyticsListScrollEvent.ProfileNotifications(
                cardList = eventList,
            )
            is RenritecAnalyticsListSource.TvBanner -> RenritecAnalyticsListScrollEvent.TvBanner(
                cardList = eventList,
            )
            is RenritecAnalyticsListSource.MyPlaylist -> RenritecAnalyticsListScrollEvent.MyPlaylist(
                cardList = eventList,
            )
            else -> null
        }
    }
}
