/*
 * Maps one list item, together with the kind of list it came from, to an analytics card entity.
 * The runtime type of the list source picks the entity variant, and the item's type flags go to
 * ContentType.resolve for content-like cards. Search items are resolved again by their source URL
 * in resolveSearchCard. Sources the when does not name produce null, as do search items whose URL
 * matches neither pattern.
 */
package ru.renritec.multiplatform.shared.analytics.listtracker.implementation.renritec

import ru.renritec.analytics.core.ContentType
import ru.renritec.multiplatform.shared.analytics.listtracker.api.AnalyticsListCardFactory
import ru.renritec.multiplatform.shared.analytics.listtracker.api.AnalyticsListSource

/** Фабрика сущностей карточек, используемая в аналитике от RENRITEC */
class RenritecAnalyticsCardEntityFactory : AnalyticsListCardFactory<RenritecAnalyticsCardEntity> {
    /**
     * The source is passed on each call, so one instance can serve any list. Position and resId go
     * into every variant. The four type flags are used only by the Content and ContentYappy
     * variants, and subCategoryId only by Category.
     */
    override fun create(
        position: Int,
        scrollSource: AnalyticsListSource,
        resId: String,
        originType: String?,
        streamType: String?,
        isAudio: Boolean?,
        isLiveStream: Boolean?,
        itemSourceUrl: String?,
        subCategoryId: String?,
    ): RenritecAnalyticsCardEntity? {
        // Nine source kinds share the Content variant, and SubscriptionChannels reuses the Channel
        // variant. TvBanner always gets the fixed label "banner" as its third argument. Any source
        // type not named here falls to else and yields no card.
        return when (scrollSource) {
            is RenritecAnalyticsListSource.Category -> RenritecAnalyticsCardEntity.Category(
                position = position,
                resId,
                subCategoryId,
            )
            is RenritecAnalyticsListSource.Channel -> RenritecAnalyticsCardEntity.Channel(
                position = position,
                resId,
            )
            is RenritecAnalyticsListSource.TvChannel -> RenritecAnalyticsCardEntity.TvChannel(
                position = position,
                resId,
            )
            is RenritecAnalyticsListSource.TvShow -> RenritecAnalyticsCardEntity.TvShow(
                position = position,
                resId,
            )
            is RenritecAnalyticsListSource.Content,
            is RenritecAnalyticsListSource.ChannelVideos,
            is RenritecAnalyticsListSource.Feature,
            is RenritecAnalyticsListSource.History,
            is RenritecAnalyticsListSource.OwnVideos,
            is RenritecAnalyticsListSource.PlayList,
            is RenritecAnalyticsListSource.Selection,
            is RenritecAnalyticsListSource.Subscriptions,
            is RenritecAnalyticsListSource.ProfileNotifications,
            -> RenritecAnalyticsCardEntity.Content(
                position = position,
                resId,
                ContentType.resolve(originType, streamType, isAudio, isLiveStream),
            )
            is RenritecAnalyticsListSource.ShortsYappy -> RenritecAnalyticsCardEntity.ContentYappy(
                position = position,
                resId,
                ContentType.resolve(originType, streamType, isAudio, isLiveStream),
            )
            is RenritecAnalyticsListSource.TvBanner -> RenritecAnalyticsCardEntity.TvBanner(
                position = position,
                resId,
                "banner",
            )
            is RenritecAnalyticsListSource.SearchChannels,
            is RenritecAnalyticsListSource.SearchContent,
            -> resolveSearchCard(position, resId, originType, streamType, isAudio, isLiveStream, itemSourceUrl)
            is RenritecAnalyticsListSource.SubscriptionChannels -> RenritecAnalyticsCardEntity.Channel(
                position = position,
                resId,
            )
            is RenritecAnalyticsListSource.MyPlaylist -> RenritecAnalyticsCardEntity.MyPlaylist(
                position = position,
                resId,
            )
            else -> null
        }
    }

    /**
     * Both search sources arrive here, so the variant is chosen from the item's URL rather than
     * from the source. A null URL makes each comparison with true fail, so the result is null.
     */
    fun resolveSearchCard(
        position: Int,
        resId: String,
        originType: String?,
        streamType: String?,
        isAudio: Boolean?,
        isLiveStream: Boolean?,
        itemSourceUrl: String?,
    ): RenritecAnalyticsCardEntity? {
        return when {
            // This check comes first, so a URL containing both "search/combined" and
            // "search/video" yields a Channel card.
            itemSourceUrl?.contains("search/combined") == true -> RenritecAnalyticsCardEntity.Channel(
                position = position,
                resId,
            )
            // Only URLs that contain "search/video" but not "search/combined" reach this branch.
            // Any other URL, empty ones included, yields null.
            itemSourceUrl?.contains("search/video") == true -> RenritecAnalyticsCardEntity.Content(
                position = position,
                resId,
                ContentType.resolve(originType, streamType, isAudio, isLiveStream),
            )
            else -> null
        }
    }
}
