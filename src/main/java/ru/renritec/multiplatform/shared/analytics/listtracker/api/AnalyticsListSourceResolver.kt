/*
 * Maps feed, site, author, channel, screen, inlining, position and internal id to an
 * AnalyticsListSource, or null.
 */
package ru.renritec.multiplatform.shared.analytics.listtracker.api

interface AnalyticsListSourceResolver {

    fun resolve(
        feedUrl: String?,
        siteUrl: String?,
        authorId: String?,
        channelId: String?,
        screenName: String?,
        isListInlined: Boolean,
        position: Int,
        internalId: Int?,
    ): AnalyticsListSource?
}
