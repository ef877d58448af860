/*
 * Cue text arrives through cuesCallback, and the bottom padding follows the view's height at the
 * fraction given.
 */
package ru.renritec.tv.feature.legacyplayer.ui.view

import android.content.Context
import android.graphics.Color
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

    /**
     * Cues without text are dropped and the rest are stacked one per line; an empty list clears
     * the text.
     */
    val cuesCallback = CuesCallback { cues ->
        text = cues.mapNotNull { it.text }.joinToString("\n")
    }

    init {
        gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        setTextColor(Color.WHITE)
        setShadowLayer(4f, 0f, 0f, Color.BLACK)
    }

    fun setBottomPaddingFraction(fraction: Float) {
        bottomPaddingFraction = fraction
        // Before the first layout the height is 0, so the padding stays 0 until onSizeChanged
        // applies it again.
        updateBottomPadding(height)
    }

    private fun updateBottomPadding(viewHeight: Int) {
        // Padding is the height times the fraction: 0.1 on a 500 px tall view gives 50 px.
        setPadding(paddingLeft, paddingTop, paddingRight, (viewHeight * bottomPaddingFraction).toInt())
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Posted, so the padding change runs after the current layout pass and not during it.
        post { updateBottomPadding(h) }
    }
}
