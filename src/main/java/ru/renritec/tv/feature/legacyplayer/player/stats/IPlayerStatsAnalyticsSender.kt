package ru.renritec.tv.feature.legacyplayer.player.stats

/**
 * Sends the options' API stats (public name and filled body) to the app's analytics.
 */
interface IPlayerStatsAnalyticsSender {
    fun sendEvent(eventName: String, from: String?, parameters: Map<String, String>?)
}
