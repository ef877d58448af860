package ru.renritec.tv.feature.legacyplayer.player

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.text.CueGroup
import ru.renritec.tv.feature.legacyplayer.model.RtVideoSub
import ru.renritec.tv.feature.legacyplayer.ui.view.CuesCallback

/**
 * Hands the player's cues to the subtitle view while a subtitle is selected.
 */
internal class SubtitleListener(
    private val cuesCallback: CuesCallback,
    private val player: RtPlayer,
) : Player.Listener {

    override fun onCues(cueGroup: CueGroup) {
        if (player.lastSelectedVideoSubtitle != RtVideoSub.subtitlesOff) {
            cuesCallback.onCues(cueGroup.cues)
        }
    }
}
