/*
 * Declares the single call for reporting a content click to analytics, with its screen, list
 * position, shelf, container, channel and playback-mode context.
 */
package ru.renritec.multiplatform.shared.analytics.clicktracker

interface AnalyticsClickTracker {

    /**
     * Only screenUrl, contentId and the isMini, isInlined, isPinned, isCatalog and isShelveTitle
     * flags are non-null. Implementations must accept null for every other context value.
     */
    fun track(
        screenUrl: String,
        parentFeedUrl: String?,
        authorId: String?,
        resourceTitle: String?,
        inListPosition: Int?,
        shelvePosition: Int?,
        shelveId: String?,
        containerListId: Long?,
        contentId: String,
        screenName: String?,
        isFullScreen: Boolean?,
        isMini: Boolean,
        isInlined: Boolean,
        isPinned: Boolean,
        isAudio: Boolean?,
        isMainBubbleNav: Boolean?,
        isCatalog: Boolean,
        isLiveStream: Boolean?,
        streamType: String?,
        originType: String?,
        channelId: String?,
        cellStyleName: String?,
        isShelveTitle: Boolean,
    )
}
