/*
 * Describes, as a closed set of variants, where a tracked list sits; each variant implements
 * AnalyticsListSource and carries only the identifiers that tell that list apart. Because the
 * hierarchy is sealed, a when over it can be exhaustive, so a new variant must be handled in every
 * such when.
 */
package ru.renritec.multiplatform.shared.analytics.listtracker.implementation.renritec

import ru.renritec.multiplatform.shared.analytics.listtracker.api.AnalyticsListSource

/**
 * Источники списков на разных экранах.
 */
sealed class RenritecAnalyticsListSource : AnalyticsListSource {
    data class Category(
        val screenSlug: String?,
        val categoryId: String,
        val position: Int,
    ) : RenritecAnalyticsListSource()

    data class Channel(
        val screenSlug: String?,
        val categoryId: String,
        val position: Int,
    ) : RenritecAnalyticsListSource()

    data class ChannelVideos(
        val channelId: String,
    ) : RenritecAnalyticsListSource()

    /**
     * Unlike Category, Channel, TvChannel and TvShow, the category id here may be null.
     */
    data class Content(
        val screenSlug: String?,
        val categoryId: String?,
        val position: Int,
    ) : RenritecAnalyticsListSource()

    /**
     * A plain object, not a data object, so its toString shows the class name with a hash code
     * rather than just Feature; equality is unaffected since it is a singleton.
     */
    object Feature : RenritecAnalyticsListSource()

    data object SubscriptionChannels : RenritecAnalyticsListSource()

    data object TvBanner : RenritecAnalyticsListSource()

    data object MyPlaylist : RenritecAnalyticsListSource()

    object ProfileNotifications : RenritecAnalyticsListSource()

    data class TvChannel(
        val screenSlug: String?,
        val categoryId: String,
        val position: Int
    ) : RenritecAnalyticsListSource()

    data class TvShow(
        val screenSlug: String?,
        val categoryId: String,
        val position: Int
    ) : RenritecAnalyticsListSource()

    data class History(
        val isShortsScreen: Boolean,
    ) : RenritecAnalyticsListSource()

    data class Selection(
        val screenSlug: String?,
        val contentListId: String,
    ) : RenritecAnalyticsListSource()

    data class PlayList(
        val channelId: String,
        val playListId: String
    ) : RenritecAnalyticsListSource()

    /**
     * Data class equality compares all four fields, so two instances that differ only in
     * eventElementLocation are unequal.
     */
    data class ShortsYappy(
        val screenSlug: String?,
        val position: Int,
        val contentListId: String,
        val eventElementLocation: String?,
    ) : RenritecAnalyticsListSource()

    object SearchChannels : RenritecAnalyticsListSource()

    data class SearchContent(
        val channelId: String?
    ) : RenritecAnalyticsListSource()

    object OwnVideos : RenritecAnalyticsListSource()

    data class Subscriptions(
        val screenSlug: String?,
    ) : RenritecAnalyticsListSource()
}
