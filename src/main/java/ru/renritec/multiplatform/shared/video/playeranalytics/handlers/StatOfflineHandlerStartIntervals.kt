/*
 * Hands the offline handler's stat list to timingsManager to start interval timing.
 */
package ru.renritec.multiplatform.shared.video.playeranalytics.handlers

internal suspend fun StatOfflineHandler.startIntervals() {
    timingsManager.startIntervals(stats)
}
