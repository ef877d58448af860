/*
 * Sends the start handler's stat through playerStatSender; custom params are computed per call.
 */
package ru.renritec.multiplatform.shared.video.playeranalytics.handlers

internal suspend fun StatStartHandler.processEvent() {
    playerStatSender.send(stat, provideCustomParams())
}
