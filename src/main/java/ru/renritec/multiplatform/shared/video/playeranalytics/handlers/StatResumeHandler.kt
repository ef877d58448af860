/*
 * Holds its stat and sender; its body is empty, so all event handling is StatHandler's.
 */
package ru.renritec.multiplatform.shared.video.playeranalytics.handlers

import ru.renritec.multiplatform.shared.video.playeranalytics.models.PlayerStat
import ru.renritec.multiplatform.shared.video.playeranalytics.sender.PlayerStatSender

internal class StatResumeHandler(
    val stat: PlayerStat,
    val playerStatSender: PlayerStatSender,
) : StatHandler()
