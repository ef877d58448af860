/*
 * Inflates the shared button layout into itself and gives subclasses the label, where they write
 * the current value. Nothing here listens for focus, so a caller passes the focus state to
 * onFocused.
 */
package ru.renritec.app.ui.view.player.tuneview.buttons

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import ru.renritec.app.R

/**
 * A playback-settings button: a round background with the current value as its label.
 */
open class TuneSelectButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val bgImage: ImageView
    protected val label: TextView

    init {
        inflate(context, R.layout.player_tune_button_layout, this)
        bgImage = findViewById(R.id.ptbBackground)
        label = findViewById(R.id.ptbText)
        isFocusable = true
    }

    /**
     * Only the background image grows, so the label keeps its size. The alpha applies to the whole
     * view, label included, so an unfocused button shows at 0.7.
     */
    fun onFocused(selected: Boolean) {
        val scale = if (selected) FOCUSED_SCALE else 1f
        bgImage.animate().scaleX(scale).scaleY(scale).start()
        alpha = if (selected) 1f else UNFOCUSED_ALPHA
    }

    private companion object {
        const val FOCUSED_SCALE = 1.1f
        const val UNFOCUSED_ALPHA = 0.7f
    }
}
