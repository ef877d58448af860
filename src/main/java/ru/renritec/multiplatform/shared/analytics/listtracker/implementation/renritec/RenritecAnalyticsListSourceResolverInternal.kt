/*
 * Maps a list's feed and site URLs, plus screen and author context, to the analytics list source
 * that describes it, or to null when nothing matches. resolve first derives one id string from the
 * feed URL or the internal id. It then walks an ordered when whose branches test URL substrings,
 * the inlined flag and the screen name. The first match wins, so branch order decides the result
 * wherever patterns overlap. The only state is the isLoggedIn lambda, called at most once per
 * resolve.
 */
package ru.renritec.multiplatform.shared.analytics.listtracker.implementation.renritec

import ru.renritec.analytics.core.model.AnalyticsPreparedParams
import ru.renritec.analytics.core.utils.parseFeedId
import ru.renritec.multiplatform.shared.analytics.listtracker.api.AnalyticsListSource
import ru.renritec.multiplatform.shared.analytics.listtracker.api.AnalyticsListSourceResolver

/**
 * isLoggedIn is invoked on each resolve call rather than read once, so a change in login state
 * affects the next call.
 */
internal class RenritecAnalyticsListSourceResolverInternal(
    private val isLoggedIn: () -> Boolean,
) : AnalyticsListSourceResolver {

    override fun resolve(
        feedUrl: String?,
        siteUrl: String?,
        authorId: String?,
        channelId: String?,
        screenName: String?,
        isListInlined: Boolean,
        position: Int,
        internalId: Int?,
    ) : AnalyticsListSource? {
        // Id parsed from the feed url, otherwise the internal id, otherwise empty
        val videoIdStringNotNull = if (feedUrl == null && siteUrl == null) {
            // With both URLs absent nothing is resolved, before any branch or the login check
            // runs; with only siteUrl set, parsing is skipped and the id comes from internalId or
            // is empty, never null.
            return null
        } else feedUrl?.parseFeedId() ?: internalId?.toString().orEmpty()

        when {
            // Yappy shorts are matched first and regardless of isListInlined, so such a feed URL
            // never reaches any later branch.
            feedUrl != null && feedUrl.contains("origin_type=rshorts") && feedUrl.contains("/mobile/yappy") -> {
                val preparedParams = AnalyticsPreparedParams(screenName)
                return RenritecAnalyticsListSource.ShortsYappy(
                    screenSlug = preparedParams.screenNameWithSlashFirst,
                    position = position,
                    contentListId = videoIdStringNotNull,
                    eventElementLocation = preparedParams.eventElementLocation,
                )
            }

            // Because && short-circuits, isLoggedIn is called only for notification URLs; a
            // logged-out user's notification feed falls through to the later checks and may end as
            // null.
            feedUrl != null && feedUrl.contains("/notifications/") && isLoggedIn() -> {
                return RenritecAnalyticsListSource.ProfileNotifications
            }

            siteUrl != null &&
                    siteUrl.contains("/feeds/originals") && (isListInlined) -> {
                // Example: feedUrl null, siteUrl containing /feeds/originals, internalId 42 and an
                // inlined list give Channel with categoryId "42".
                return RenritecAnalyticsListSource.Channel(
                    screenSlug = screenName,
                    categoryId = videoIdStringNotNull,
                    position = position,
                )
            }

            ((siteUrl != null && siteUrl.contains("/feeds/news")) ||
                    (siteUrl != null && siteUrl.contains("/feeds/tvchannels"))) && (isListInlined) -> {
                // This branch must stay ahead of the plain /feeds/tv one, since any URL containing
                // /feeds/tvchannels also contains /feeds/tv and would otherwise become TvShow.
                return RenritecAnalyticsListSource.TvChannel(
                    screenSlug = screenName,
                    categoryId = videoIdStringNotNull,
                    position = position,
                )
            }

            (siteUrl != null && siteUrl.contains("/feeds/tv")) && (isListInlined) -> {
                return RenritecAnalyticsListSource.TvShow(
                    screenSlug = screenName,
                    categoryId = videoIdStringNotNull,
                    position = position,
                )
            }

            // TvBanner ignores isListInlined and is checked before the category and content
            // branches.
            feedUrl != null && feedUrl.contains("style=tvbanners") -> {
                return RenritecAnalyticsListSource.TvBanner
            }

            (feedUrl != null && feedUrl.contains("feeds/promogroup/") ||
                    (feedUrl != null && feedUrl.contains("feeds/cardgroup/"))) && (isListInlined) -> {
                return RenritecAnalyticsListSource.Category(
                    screenSlug = screenName,
                    categoryId = videoIdStringNotNull,
                    position = position,
                )
            }

            // Among feed URLs with any of these fragments, only non-inlined lists go on to the
            // later playlist, selection, person and history branches.
            feedUrl != null &&
                    (
                            feedUrl.contains("/tags/video/") ||
                                    feedUrl.contains("/video/person") ||
                                    feedUrl.contains("/video/list/recommendation") ||
                                    feedUrl.contains("/video/list/history") ||
                                    feedUrl.contains("/video/list/uprefs") ||
                                    feedUrl.contains("/metainfo/tv/") ||
                                    feedUrl.contains("/video/category/") ||
                                    feedUrl.contains("video/history") ||
                                    feedUrl.contains("subscription/video") ||
                                    feedUrl.contains("subscriptions/videos") ||
                                    feedUrl.contains("playlist/custom")
                            )
                    && (isListInlined) -> return RenritecAnalyticsListSource.Content(
                screenSlug = screenName,
                categoryId = videoIdStringNotNull.ifEmpty { null },
                position = position
            )

            // A custom playlist becomes PlayList only when the screen name lacks "channel" and
            // authorId is non-empty; otherwise it falls through, possibly to null.
            feedUrl != null && feedUrl.contains("playlist/custom") && screenName != null && !screenName
                .contains("channel") && !(isListInlined) && !authorId.isNullOrEmpty() -> {
                return RenritecAnalyticsListSource.PlayList(authorId, videoIdStringNotNull)
            }

            feedUrl != null && feedUrl.contains("/tags/video/") && !(isListInlined) -> {
                return RenritecAnalyticsListSource.Selection(screenName, videoIdStringNotNull)
            }


            // Person feeds split on whether an id was found: id "7" with a screen name containing
            // "/videos" gives ChannelVideos("7").
            feedUrl != null && feedUrl.contains("video/person") && screenName != null && screenName.contains(
                "/videos"
            ) && videoIdStringNotNull.length > 0 -> {
                return RenritecAnalyticsListSource.ChannelVideos(videoIdStringNotNull)
            }

            feedUrl != null && feedUrl.contains("video/history") -> {
                // The flag passed tells whether the feed URL also carries origin_type=rshorts.
                return RenritecAnalyticsListSource.History(feedUrl.contains("origin_type=rshorts"))
            }

            feedUrl != null && feedUrl.contains("playlist/future") -> {
                return RenritecAnalyticsListSource.Feature
            }

            // An empty id here means neither parsing nor internalId produced one; the history and
            // playlist/future checks above still take precedence.
            feedUrl != null && feedUrl.contains("video/person") && videoIdStringNotNull.length == 0 -> {
                return RenritecAnalyticsListSource.OwnVideos
            }

            feedUrl != null && feedUrl.contains("subscription/cards") -> {
                return RenritecAnalyticsListSource.SubscriptionChannels
            }

            // This branch matches on screenName alone, though resolve only gets here when at least
            // one URL was non-null.
            screenName != null && screenName.contains("/subscriptions") && !(isListInlined) -> {
                return RenritecAnalyticsListSource.Subscriptions(screenName)
            }

            feedUrl != null && feedUrl.contains("search/video") -> {
                // channelId is used by this branch only.
                return RenritecAnalyticsListSource.SearchContent(channelId)
            }

            feedUrl != null && feedUrl.contains("search/combined") -> {
                return RenritecAnalyticsListSource.SearchChannels
            }

            feedUrl != null && feedUrl.contains("playlist/favorite") -> {
                return RenritecAnalyticsListSource.MyPlaylist
            }

            else -> {
                return null
            }
        }
    }
}
