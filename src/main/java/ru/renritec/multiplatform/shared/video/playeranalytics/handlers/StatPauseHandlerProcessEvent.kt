/*
 * Sends this handler's stat with freshly built custom params through playerStatSender, suspending
 * until send returns.
 */
package ru.renritec.multiplatform.shared.video.playeranalytics.handlers

internal suspend fun StatPauseHandler.processEvent() {
    playerStatSender.send(stat, provideCustomParams())
}
