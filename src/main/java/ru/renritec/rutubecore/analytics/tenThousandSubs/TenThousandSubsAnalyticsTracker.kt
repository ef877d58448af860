/*
 * Declares two click callbacks, for an icon and a text, each taking a nullable channel id.
 */
package ru.renritec.rutubecore.analytics.tenThousandSubs

interface TenThousandSubsAnalyticsTracker {
    fun onTenThousandSubsIconClick(channelId: Long?)
    fun onTenThousandSubsTextClick(channelId: Long?)
}
