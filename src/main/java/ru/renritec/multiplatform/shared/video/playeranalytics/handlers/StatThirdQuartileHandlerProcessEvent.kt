/*
 * Sends the third-quartile handler's stat with newly computed custom params, suspending until
 * done.
 */
package ru.renritec.multiplatform.shared.video.playeranalytics.handlers

internal suspend fun StatThirdQuartileHandler.processEvent() {
    playerStatSender.send(stat, provideCustomParams())
}
