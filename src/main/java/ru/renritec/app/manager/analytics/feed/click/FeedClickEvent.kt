/*
 * Defines the content-click analytics events for feed items: category, subcategory, playlist,
 * video and channel. Each subtype fixes group "event", category "content" and action
 * "element_click" and sets its own label. It maps its constructor arguments to the context, the
 * screen name and named key/value params. The base class forwards all of these, params included,
 * to AnalyticsEvent.
 */
package ru.renritec.app.manager.analytics.feed.click

import ru.renritec.analytics.core.event.AnalyticsEvent

/**
 * params is a vararg, so subtypes may list pairs one by one or spread an array. Both reach
 * AnalyticsEvent spread again as individual pairs.
 */
sealed class FeedClickEvent(
    eventGroup: String,
    eventCategory: String,
    eventAction: String,
    eventLabel: String,
    eventContext: String? = null,
    screenName: String,

    vararg params: Pair<String, Any?>
) : AnalyticsEvent(
        eventGroup = eventGroup,
        eventCategory = eventCategory,
        eventAction = eventAction,
        eventLabel = eventLabel,
        eventContext = eventContext,
        screenName = screenName,
        params = *params
){
    /**
     * Passes its single pair by name, which for a vararg requires the spread of an array. The
     * other subtypes pass pairs positionally after the named arguments.
     */
    class CategoryClick(
        screenName: String,
        contentCategoryId: String?,
    ) : FeedClickEvent(
        eventGroup = "event",
        eventCategory = "content",
        eventAction = "element_click",
        eventLabel = "kategoriya",
        screenName = screenName,

        params = *arrayOf("content_category_id" to contentCategoryId),
    )

    /**
     * screenSection becomes the event context, and the three optional ids go into params under
     * channel_id, content_in_list_position and content_playlist_id.
     */
    class PlaylistClick(
        screenSection: String,
        screenName: String,
        contentChannelId: String? = null,
        contentInListPosition: String? = null,
        contentPlaylistId: String? = null,
    ) : FeedClickEvent(
        eventGroup = "event",
        eventCategory = "content",
        eventAction = "element_click",
        eventLabel = "playlist",
        eventContext = screenSection,
        screenName = screenName,

        "channel_id" to contentChannelId,
        "content_in_list_position" to contentInListPosition,
        "content_playlist_id" to contentPlaylistId,
    )

    /**
     * The context is always "menu", and both the category and subcategory ids are sent even when
     * null.
     */
    class SubcategoryClick(
        screenName: String,
        contentCategoryId: String?,
        contentSubcategoryId: String?,
    ) : FeedClickEvent(
        eventGroup = "event",
        eventCategory = "content",
        eventAction = "element_click",
        eventLabel = "podkategoriya",
        eventContext = "menu",
        screenName = screenName,

        "content_category_id" to contentCategoryId,
        "content_subcategory_id" to contentSubcategoryId,
    )

    /**
     * By position, current_screen becomes the event context and page_number the screen name.
     * page_order fills content_in_list_position and page_title fills content_list_position.
     */
    class VideoClick(
        current_screen: String,
        page_number: String,
        click_channel_id: String? = null,
        page_order: String? = null,
        page_title: String? = null,
        content_list_id: String? = null,
        playlist_id: String? = null,
        video_id: String? = null,
        video_type: String? = null,
    ) : FeedClickEvent(
        eventGroup = "event",
        eventCategory = "content",
        eventAction = "element_click",
        eventLabel = "video",
        eventContext = current_screen,
        screenName = page_number,

        "channel_id" to click_channel_id,
        "content_in_list_position" to page_order,
        "content_list_position" to page_title,
        "content_list_id" to content_list_id,
        "content_playlist_id" to playlist_id,
        "content_id" to video_id,
        "content_type" to video_type,
    )

    /**
     * contentChannelId has no default here, unlike PlaylistClick and VideoClick, so callers must pass it,
     * even if it is null.
     */
    class ChannelClick(
        screenSection: String,
        screenName: String,
        contentChannelId: String?,
        contentInListPosition: String? = null,
        contentNumberPolka: String? = null,
        contentListId: String? = null,
        contentPlaylistId: String? = null,
    ) : FeedClickEvent(
        eventGroup = "event",
        eventCategory = "content",
        eventAction = "element_click",
        eventLabel = "kanal",
        eventContext = screenSection,
        screenName = screenName,

        "channel_id" to contentChannelId,
        "content_in_list_position" to contentInListPosition,
        "content_list_position" to contentNumberPolka,
        "content_list_id" to contentListId,
        "content_playlist_id" to contentPlaylistId,
    )
}
