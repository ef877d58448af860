package ru.renritec.app.ui.view.player.tuneview.buttons

import android.content.Context
import android.util.AttributeSet
import ru.renritec.app.R
import ru.renritec.tv.feature.legacyplayer.model.RtVideoQuality

class QualitySelectButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TuneSelectButton(context, attrs, defStyleAttr) {

    var qualityItems: List<RtVideoQuality> = emptyList()

    /** index of the selected quality (RtVideoQuality.index). */
    var qualitySelectedIndex: Int = 0
        private set

    /**
     * Selects the quality whose index is given and shows it; null when there is none.
     */
    fun setQualityIndex(index: Int): RtVideoQuality? {
        val quality = qualityItems.firstOrNull { it.index == index } ?: return null
        qualitySelectedIndex = index
        label.text = if (quality.auto) context.getString(R.string.quality_menu_auto) else "${quality.heightPixel}p"
        return quality
    }
}
