/*
 * Sends the load handler's stat through playerStatSender with the params from getParams.
 */
package ru.renritec.multiplatform.shared.video.playeranalytics.handlers

internal suspend fun StatLoadHandler.sendLoadStat() {
    playerStatSender.send(stat, getParams())
}
