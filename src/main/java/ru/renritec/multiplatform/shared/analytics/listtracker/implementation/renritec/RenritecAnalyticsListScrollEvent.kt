/*
 * Builds the analytics impression events sent when lists of cards are shown, one nested data class
 * per list or screen kind. Each class fixes action "element_show", category, label and context,
 * picks or derives a screen name, and turns its constructor values into key–value params. Every
 * card list goes through the private impressionsJson at the end of the file, which encodes the
 * list with the shared jsonFormatter and wraps it as the "impressions" member of an object sent
 * under "event_json". For an empty list, the result is the string { "impressions": [] }. Encoding
 * runs in the constructor call, so any serialization exception surfaces when the event object is
 * created.
 */
package ru.renritec.multiplatform.shared.analytics.listtracker.implementation.renritec

import kotlinx.serialization.encodeToString
import ru.renritec.analytics.core.event.AnalyticsEvent
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreen
import ru.renritec.multiplatform.shared.analytics.utils.jsonFormatter

/**
 * Keeps no state of its own and forwards every argument unchanged to AnalyticsEvent, spreading the
 * vararg array back into that vararg. Subtypes set all values through this constructor, including
 * params passed as a named spread of an arrayOf. Because the nested classes are data classes,
 * their equals and hashCode use only their own primary-constructor properties, not the values
 * handed to AnalyticsEvent.
 */
sealed class RenritecAnalyticsListScrollEvent(
    eventAction: String,
    eventGroup: String,
    eventCategory: String,
    eventLabel: String,
    eventContext: String?,
    screenName: String?,
    vararg params: Pair<String, Any?>
) : AnalyticsEvent(
    eventAction = eventAction,
    eventGroup = eventGroup,
    eventCategory = eventCategory,
    eventLabel = eventLabel,
    eventContext = eventContext,
    screenName = screenName,
    // A parameter without a value is passed on with a null value.
    params = *params,
) {
    /**
     * Only one of the five "polka" shelf events whose categoryId is nullable, so "content_list_id"
     * can be sent with a null value here. Content, Category, Channel, TvChannel and TvShow send
     * the same three keys and the same fixed strings and differ only in eventContext. The position
     * Int is passed as a boxed Any? value.
     */
    data class Content(
        val categoryId: String?,
        val position: Int,
        val screen: String?,
        val cardList: List<RenritecAnalyticsCardEntity>,
    ) :
        RenritecAnalyticsListScrollEvent(
            eventAction = "element_show",
            eventGroup = "impressions",
            eventCategory = "content",
            eventLabel = "polka",
            eventContext = "content",
            screenName = screen,
            params = *arrayOf(
                "content_list_id" to categoryId,
                "content_list_position" to position,
                "event_json" to impressionsJson(cardList),
            ),
        )

    /**
     * Same payload as Content with a non-null id; only eventContext "kategoriya" tells the two
     * apart downstream.
     */
    data class Category(
        val categoryId: String,
        val position: Int,
        val screen: String?,
        val cardList: List<RenritecAnalyticsCardEntity>,
    ) :
        RenritecAnalyticsListScrollEvent(
            eventAction = "element_show",
            eventGroup = "impressions",
            eventCategory = "content",
            eventLabel = "polka",
            eventContext = "kategoriya",
            screenName = screen,
            params = *arrayOf(
                "content_list_id" to categoryId,
                "content_list_position" to position,
                "event_json" to impressionsJson(cardList),
            ),
        )

    /**
     * Same payload as Category; eventContext "kanal" is the only difference, so keep the two
     * contexts distinct when editing.
     */
    data class Channel(
        val categoryId: String,
        val position: Int,
        val screen: String?,
        val cardList: List<RenritecAnalyticsCardEntity>,
    ) :
        RenritecAnalyticsListScrollEvent(
            eventAction = "element_show",
            eventGroup = "impressions",
            eventCategory = "content",
            eventLabel = "polka",
            eventContext = "kanal",
            screenName = screen,
            params = *arrayOf(
                "content_list_id" to categoryId,
                "content_list_position" to position,
                "event_json" to impressionsJson(cardList),
            ),
        )

    /**
     * Same shelf payload with eventContext "telekanal"; the screen name comes straight from the
     * caller and may be null.
     */
    data class TvChannel(
        val categoryId: String,
        val position: Int,
        val screen: String?,
        val cardList: List<RenritecAnalyticsCardEntity>,
    ) :
        RenritecAnalyticsListScrollEvent(
            eventAction = "element_show",
            eventGroup = "impressions",
            eventCategory = "content",
            eventLabel = "polka",
            eventContext = "telekanal",
            screenName = screen,
            params = *arrayOf(
                "content_list_id" to categoryId,
                "content_list_position" to position,
                "event_json" to impressionsJson(cardList),
            ),
        )

    /**
     * Last of the shelf variants, using eventContext "teleperedacha" with otherwise identical
     * keys.
     */
    data class TvShow(
        val categoryId: String,
        val position: Int,
        val screen: String?,
        val cardList: List<RenritecAnalyticsCardEntity>,
    ) :
        RenritecAnalyticsListScrollEvent(
            eventAction = "element_show",
            eventGroup = "impressions",
            eventCategory = "content",
            eventLabel = "polka",
            eventContext = "teleperedacha",
            screenName = screen,
            params = *arrayOf(
                "content_list_id" to categoryId,
                "content_list_position" to position,
                "event_json" to impressionsJson(cardList),
            ),
        )

    /**
     * Unlike the shelf events, it has label "video", no position parameter, and only two params:
     * the list id and the card JSON.
     */
    data class Selection(
        val contentListId: String,
        val screen: String?,
        val cardList: List<RenritecAnalyticsCardEntity>,
    ) :
        RenritecAnalyticsListScrollEvent(
            eventAction = "element_show",
            eventGroup = "impressions",
            eventCategory = "content",
            eventLabel = "video",
            eventContext = "podborka",
            screenName = screen,
            params = *arrayOf(
                "content_list_id" to contentListId,
                "event_json" to impressionsJson(cardList),

                )
        )

    /**
     * Takes no screen argument. The screen name is derived from playlistId, so "7" gives
     * "/plst/7". The same id is also sent as "content_playlist_id", alongside "channel_id".
     */
    data class Playlist(
        val channelId: String,
        val playlistId: String,
        val cardList: List<RenritecAnalyticsCardEntity>,
    ) :
        RenritecAnalyticsListScrollEvent(
            eventAction = "element_show",
            eventGroup = "impressions",
            eventCategory = "content",
            eventLabel = "video",
            eventContext = "playlist",
            screenName = "/plst/$playlistId",
            params = *arrayOf(
                "channel_id" to channelId,
                "content_playlist_id" to playlistId,
                "event_json" to impressionsJson(cardList),
            ),
        )

    /**
     * Extends AnalyticsEvent directly rather than this sealed class, so it is not a subtype of
     * RenritecAnalyticsListScrollEvent and an exhaustive when over that type never matches it. Its
     * screen name is read from a fresh Playlists() each time the event is built.
     */
    data class MyPlaylist(
        val cardList: List<RenritecAnalyticsCardEntity>,
    ) :
        AnalyticsEvent(
            eventAction = "element_show",
            eventGroup = "impressions",
            eventCategory = "content",
            eventLabel = "playlist",
            eventContext = "moe",
            screenName = AnalyticsScreen.Playlists().screenName,
            params = *arrayOf(
                "event_json" to impressionsJson(cardList),
            ),
        )

    /**
     * The flag only chooses the screen name: true gives "/feeds/shorts" and false gives
     * "/my/history". Context, label and params are the same either way, and only the card JSON is
     * sent.
     */
    data class History(
        val isShortsScreen: Boolean,
        val cardList: List<RenritecAnalyticsCardEntity>,
    ) :
        RenritecAnalyticsListScrollEvent(
            eventAction = "element_show",
            eventGroup = "impressions",
            eventCategory = "content",
            eventLabel = "video",
            eventContext = "istoriya_prosmotra",
            screenName = if (isShortsScreen) "/feeds/shorts" else "/my/history",
            params = *arrayOf(
                "event_json" to impressionsJson(cardList),
            ),
        )

    /**
     * channelId is used twice. It builds the screen name, so "abc" gives "/channel/abc/videos",
     * and it is also sent as "channel_id".
     */
    data class ChannelVideos(
        val channelId: String,
        val cardList: List<RenritecAnalyticsCardEntity>,
    ) :
        RenritecAnalyticsListScrollEvent(
            eventAction = "element_show",
            eventGroup = "impressions",
            eventCategory = "content",
            eventLabel = "video",
            eventContext = "kanal_video",
            screenName = "/channel/$channelId/videos",
            params = *arrayOf(
                "channel_id" to channelId,
                "event_json" to impressionsJson(cardList),
            ),
        )

    /**
     * channelId only picks the search scope for the screen name: null gives "/search", and "abc"
     * gives "/channel/abc/search". It is not added as a param, so the channel shows up only in the
     * screen name.
     */
    data class SearchContent(
        val channelId: String?,
        val cardList: List<RenritecAnalyticsCardEntity>,
    ) :
        RenritecAnalyticsListScrollEvent(
            eventAction = "element_show",
            eventGroup = "impressions",
            eventCategory = "content",
            eventLabel = "video",
            eventContext = "poisk",
            screenName = if (channelId != null) {
                "/channel/$channelId/search"
            } else {
                "/search"
            },
            params = *arrayOf(
               "event_json" to impressionsJson(cardList),
            ),
        )

    /**
     * Shares context "poisk" and screen "/search" with global SearchContent. Only label "kanal"
     * separates channel results from video results.
     */
    data class SearchChannels(
        val cardList: List<RenritecAnalyticsCardEntity>,
    ) :
        RenritecAnalyticsListScrollEvent(
            eventAction = "element_show",
            eventGroup = "impressions",
            eventCategory = "content",
            eventLabel = "kanal",
            eventContext = "poisk",
            screenName = "/search",
            params = *arrayOf(
                "event_json" to impressionsJson(cardList),
            ),
        )

    // The first, positional argument replaces the event name that other events leave at its default.
    data class TvBanner(
        val cardList: List<RenritecAnalyticsCardEntity>,
    ) :
        AnalyticsEvent(
            "content-element_show-banner",
            eventAction = "element_show",
            eventGroup = "impressions",
            eventCategory = "content",
            eventLabel = "banner",
            eventContext = null,
            screenName = AnalyticsScreen.MainTv.screenName,
            params = *arrayOf(
                "event_json" to impressionsJson(cardList),
            )
        )

    /**
     * Screen name is read from AnalyticsScreen.SubscriptionsTv each time the event is built. It
     * shares context "podpiski" with Subscriptions, and label "kanal" tells the two apart.
     */
    data class SubscriptionChannels(
        val cardList: List<RenritecAnalyticsCardEntity>,
    ) :
        RenritecAnalyticsListScrollEvent(
            eventAction = "element_show",
            eventGroup = "impressions",
            eventCategory = "content",
            eventLabel = "kanal",
            eventContext = "podpiski",
            screenName = AnalyticsScreen.SubscriptionsTv.screenName,
            params = *arrayOf(
                "event_json" to impressionsJson(cardList),
            ),
        )

    /**
     * screenSlug is passed through as the screen name without change, so a null slug sends no
     * screen. Note that cardList comes first in the constructor here, unlike in ShortsYappy.
     */
    data class Subscriptions(
        val cardList: List<RenritecAnalyticsCardEntity>,
        val screenSlug: String?,
    ) :
        RenritecAnalyticsListScrollEvent(
            eventAction = "element_show",
            eventGroup = "impressions",
            eventCategory = "content",
            eventLabel = "video",
            eventContext = "podpiski",
            screenName = screenSlug,
            params = *arrayOf(
                "event_json" to impressionsJson(cardList),
            ),
        )

    /**
     * Screen name comes from AnalyticsScreen.WatchLater and context is "smotret_pozzhe". Only the
     * card JSON is sent.
     */
    data class Feature(
        val cardList: List<RenritecAnalyticsCardEntity>,
    ) :
        RenritecAnalyticsListScrollEvent(
            eventAction = "element_show",
            eventGroup = "impressions",
            eventCategory = "content",
            eventLabel = "video",
            eventContext = "smotret_pozzhe",
            screenName = AnalyticsScreen.WatchLater.screenName,
            params = *arrayOf(
                "event_json" to impressionsJson(cardList),
            ),
        )

    /**
     * Fixed screen "/profile/videos" and context "moi_video". Like most list events here, it sends
     * only the card JSON.
     */
    data class Own(
        val cardList: List<RenritecAnalyticsCardEntity>,
    ) :
        RenritecAnalyticsListScrollEvent(
            eventAction = "element_show",
            eventGroup = "impressions",
            eventCategory = "content",
            eventLabel = "video",
            eventContext = "moi_video",
            screenName = "/profile/videos",
            params = *arrayOf(
                "event_json" to impressionsJson(cardList),
            ),
        )

    /**
     * The only nested event with category "alerts" instead of "content". Its context is null, and
     * its label "uvedomleniya" identifies it along with the fixed screen "/notification".
     */
    data class ProfileNotifications(
        val cardList: List<RenritecAnalyticsCardEntity>,
    ) :
        RenritecAnalyticsListScrollEvent(
            eventAction = "element_show",
            eventGroup = "impressions",
            eventCategory = "alerts",
            eventLabel = "uvedomleniya",
            eventContext = null,
            screenName = "/notification",
            params = *arrayOf(
                "event_json" to impressionsJson(cardList),
            )
        )

    /**
     * Extends AnalyticsEvent directly, like MyPlaylist and TvBanner, so it is not a
     * RenritecAnalyticsListScrollEvent subtype. Its group is "event" rather than "impressions". It
     * sends four params, and "event_element_location" may be null while the list id and position
     * are always present.
     */
    data class ShortsYappy(
        val screenSlug: String?,
        val listPosition: Int,
        val contentListId: String,
        val eventElementLocation: String?,
        val cardList: List<RenritecAnalyticsCardEntity>,
    ) : AnalyticsEvent(
        eventAction = "element_show",
        eventGroup = "event",
        eventCategory = "content",
        eventLabel = "polka",
        eventContext = "yappy",
        screenName = screenSlug,
        params = *arrayOf<Pair<String, Any?>>(
            "event_element_location" to eventElementLocation,
            "content_list_position" to listPosition,
            "content_list_id" to contentListId,
            "event_json" to impressionsJson(cardList),
        ),
    )
}

/** Serializes the cards and wraps them into the `impressions` payload. */
private fun impressionsJson(cardList: List<RenritecAnalyticsCardEntity>): String =
    "{ \"impressions\": ${
        jsonFormatter.encodeToString<List<RenritecAnalyticsCardEntity>>(
            cardList
        )
    } }"
