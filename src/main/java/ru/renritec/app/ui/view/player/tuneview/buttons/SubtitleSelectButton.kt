/*
 * Shows a fixed subtitles label and keeps the button activated while subtitles are on.
 * setSubtitleInfo stores the info and sets the state by comparing the selected language's title
 * with the "off" entry. onSubtitleSelected changes only the state, from the whole chosen subtitle,
 * and leaves subtitleInfo as it was.
 */
package ru.renritec.app.ui.view.player.tuneview.buttons

import android.content.Context
import android.util.AttributeSet
import ru.renritec.app.R
import ru.renritec.tv.feature.legacyplayer.model.RtSubsInfo
import ru.renritec.tv.feature.legacyplayer.model.RtVideoSub

/**
 * The subtitles button: activated while subtitles are on.
 */
class SubtitleSelectButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TuneSelectButton(context, attrs, defStyleAttr) {

    init {
        label.setText(R.string.player_subtitle_button)
    }

    var subtitleInfo: RtSubsInfo? = null
        private set

    fun setSubtitleInfo(subsInfo: RtSubsInfo) {
        subtitleInfo = subsInfo
        isActivated = subsInfo.selectedLanguage != RtVideoSub.subtitlesOff.langTitle
    }

    fun onSubtitleSelected(subtitle: RtVideoSub) {
        isActivated = subtitle != RtVideoSub.subtitlesOff
    }
}
