package ru.renritec.multiplatform.shared.analytics.listtracker.implementation.renritec

import ru.renritec.analytics.core.event.AnalyticsEvent
import ru.renritec.multiplatform.shared.analytics.listtracker.api.AnalyticsListScrollEventFactory
import ru.renritec.multiplatform.shared.analytics.listtracker.api.AnalyticsListSource

/** Фабрика событий скролла списка контента, используемая в аналитике от RENRITEC */
class RenritecAnalyticsListScrollEventFactory(
    val scrollSource: AnalyticsListSource,
) : AnalyticsListScrollEventFactory<RenritecAnalyticsCardEntity> {
    /**
     * The event type is chosen from the scrollSource fixed at construction. SearchContent is the
     * only case that also looks at the cards. eventList is handed to the event unchanged and in
     * the given order.
     */
    override fun create(
        eventList: List<RenritecAnalyticsCardEntity>,
    ): AnalyticsEvent? {
        // Each source kind maps to one event type, and unmatched sources give null, so no event is
        // sent. Only Category, Channel, Content, TvChannel and TvShow carry category id, screen
        // position and slug. PlayList and ChannelVideos fill screenSlug from channelId.
        return when (scrollSource) {
            is RenritecAnalyticsListSource.Category -> RenritecAnalyticsListScrollEvent.Category(
                categoryId = scrollSource.categoryId,
                screenPosition = scrollSource.position,
                screenSlug = scrollSource.screenSlug,
                eventList = eventList,
            )
            is RenritecAnalyticsListSource.Channel -> RenritecAnalyticsListScrollEvent.Channel(
                categoryId = scrollSource.categoryId,
                screenPosition = scrollSource.position,
                screenSlug = scrollSource.screenSlug,
                eventList = eventList,
            )
            is RenritecAnalyticsListSource.Content -> RenritecAnalyticsListScrollEvent.Content(
                categoryId = scrollSource.categoryId,
                screenPosition = scrollSource.position,
                screenSlug = scrollSource.screenSlug,
                eventList = eventList,
            )
            is RenritecAnalyticsListSource.TvChannel -> RenritecAnalyticsListScrollEvent.TvChannel(
                categoryId = scrollSource.categoryId,
                screenPosition = scrollSource.position,
                screenSlug = scrollSource.screenSlug,
                eventList = eventList,
            )
            is RenritecAnalyticsListSource.TvShow -> RenritecAnalyticsListScrollEvent.TvShow(
                categoryId = scrollSource.categoryId,
                screenPosition = scrollSource.position,
                screenSlug = scrollSource.screenSlug,
                eventList = eventList,
            )
            is RenritecAnalyticsListSource.PlayList -> RenritecAnalyticsListScrollEvent.Playlist(
                screenSlug = scrollSource.channelId,
                playlistId = scrollSource.playListId,
                eventList = eventList,
            )
            is RenritecAnalyticsListSource.Selection -> RenritecAnalyticsListScrollEvent.Selection(
                blockId = scrollSource.contentListId,
                screenSlug = scrollSource.screenSlug,
                eventList = eventList,
            )
            is RenritecAnalyticsListSource.ChannelVideos -> RenritecAnalyticsListScrollEvent.ChannelVideos(
                screenSlug = scrollSource.channelId,
                eventList = eventList,
            )
            is RenritecAnalyticsListSource.History -> RenritecAnalyticsListScrollEvent.History(
                isShortsScreen = scrollSource.isShortsScreen,
                eventList = eventList,
            )
            is RenritecAnalyticsListSource.Feature -> RenritecAnalyticsListScrollEvent.Feature(
                eventList = eventList,
            )
            is RenritecAnalyticsListSource.OwnVideos -> RenritecAnalyticsListScrollEvent.Own(
                eventList = eventList,
            )
            is RenritecAnalyticsListSource.Subscriptions -> RenritecAnalyticsListScrollEvent.Subscriptions(
                eventList = eventList,
                channelId = scrollSource.screenSlug,
            )
            is RenritecAnalyticsListSource.SearchContent -> {
                // A SearchContent list is reported as SearchChannels as soon as any one card is a
                // Channel card. The card factory builds those for items whose source URL contains
                // "search/combined". An empty list has no such card, so it is reported as
                // SearchContent.
                val hasChannelCard = eventList.any { entity ->
                    entity is RenritecAnalyticsCardEntity.Channel
                }

                if (hasChannelCard) {
                    RenritecAnalyticsListScrollEvent.SearchChannels(
                        eventList = eventList,
                    )
                } else {
                    // categoryId is taken from the source's channelId here.
                    RenritecAnalyticsListScrollEvent.SearchContent(
                        categoryId = scrollSource.channelId,
                        eventList = eventList,
                    )
                }
            }
            is RenritecAnalyticsListSource.SearchChannels -> RenritecAnalyticsListScrollEvent.SearchChannels(
                eventList = eventList,
            )
            is RenritecAnalyticsListSource.ShortsYappy -> RenritecAnalyticsListScrollEvent.ShortsYappy(
                screenSlug = scrollSource.screenSlug,
                screenPosition = scrollSource.position,
                blockId = scrollSource.contentListId,
                eventLocation = scrollSource.eventElementLocation,
                eventList = eventList,
            )
            is RenritecAnalyticsListSource.SubscriptionChannels -> RenritecAnalyticsListScrollEvent.SubscriptionChannels(
                eventList = eventList,
            )
            is RenritecAnalyticsListSource.ProfileNotifications -> RenritecAnalyticsListScrollEvent.ProfileNotifications(
                eventList = eventList,
            )
            is RenritecAnalyticsListSource.TvBanner -> RenritecAnalyticsListScrollEvent.TvBanner(
                eventList = eventList,
            )
            is RenritecAnalyticsListSource.MyPlaylist -> RenritecAnalyticsListScrollEvent.MyPlaylist(
                eventList = eventList,
            )
            else -> null
        }
    }
}
