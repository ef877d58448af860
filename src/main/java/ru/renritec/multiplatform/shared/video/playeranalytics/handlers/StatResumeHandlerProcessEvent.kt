/*
 * Suspends while playerStatSender sends the resume handler's stat, adding provideCustomParams()
 * output.
 */
package ru.renritec.multiplatform.shared.video.playeranalytics.handlers

internal suspend fun StatResumeHandler.processEvent() {
    playerStatSender.send(stat, provideCustomParams())
}
