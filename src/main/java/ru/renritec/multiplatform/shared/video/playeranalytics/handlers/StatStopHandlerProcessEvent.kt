/*
 * Suspends to pass the stop handler's stat and provideCustomParams() to playerStatSender.
 */
package ru.renritec.multiplatform.shared.video.playeranalytics.handlers

internal suspend fun StatStopHandler.processEvent() {
    playerStatSender.send(stat, provideCustomParams())
}
