package ru.renritec.tv.feature.legacyplayer.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * Shows the current subtitle cues as centred text near the bottom of the player.
 */
class CustomSubtitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    private var bottomPaddingFraction = 0f

    val cuesCallback = CuesCallback { cues ->
        text = cues.mapNotNull { it.text }.joinToString("\n")
    }

    init {
        gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
    }

    fun setBottomPaddingFraction(fraction: Float) {
        bottomPaddingFraction = fraction
        requestLayout()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        post { setPadding(paddingLeft, paddingTop, paddingRight, (h * bottomPaddingFraction).toInt()) }
    }
}
