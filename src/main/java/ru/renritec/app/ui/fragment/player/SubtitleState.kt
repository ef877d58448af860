package ru.renritec.app.ui.fragment.player

import ru.renritec.tv.feature.legacyplayer.model.RtSubsInfo

/**
 * Subtitles to apply, or to offer in the tune list when shouldOpenSubtitleSelector is set.
 */
data class SubtitleState(
    val subsInfo: RtSubsInfo,
    val shouldOpenSubtitleSelector: Boolean = false,
)
