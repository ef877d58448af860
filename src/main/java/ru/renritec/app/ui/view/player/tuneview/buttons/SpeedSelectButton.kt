package ru.renritec.app.ui.view.player.tuneview.buttons

import android.content.Context
import android.util.AttributeSet
import ru.renritec.tv.feature.legacyplayer.model.RtVideoSpeed

class SpeedSelectButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TuneSelectButton(context, attrs, defStyleAttr) {

    var speedItems: List<RtVideoSpeed> = emptyList()

    /** Position of the selected speed in speedItems. */
    var speedSelectedIndex: Int = 0
        private set

    /**
     * Selects the speed at this position and shows it; null when there is none.
     */
    fun setSpeedIndex(index: Int): RtVideoSpeed? {
        val speed = speedItems.getOrNull(index) ?: return null
        speedSelectedIndex = index
        label.text = "${speed.coefficient}x"
        return speed
    }
}
