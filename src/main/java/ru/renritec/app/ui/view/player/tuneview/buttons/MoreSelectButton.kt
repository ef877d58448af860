/*
 * Draws an icon button made of a background image and a centered "more" icon, both taken from an
 * inflated layout. onFocused switches the button between two looks inside one delayed transition.
 * The focused look shows the background at full size and opacity and tints the icon with the
 * focused color. The unfocused look shrinks the background to 86% and fades it to 20% opacity, and
 * tints the icon white. Attaching to a window always resets the button to the unfocused look, so
 * the focused look appears only when a caller passes true.
 */
package ru.renritec.app.ui.view.player.tuneview.buttons

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import ru.renritec.app.R

/**
 * Кастомное вью реализующее кнопку с иконкой по центру
 */
class MoreSelectButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Both views are assigned in init right after inflation, so they are set before
     * onAttachedToWindow or any onFocused call reads them.
     */
    private lateinit var bgImage: ImageView
    private lateinit var srcImage: ImageView

    init {
        inflate(context, R.layout.player_tune_image_button_layout, this)
        bgImage = findViewById(R.id.ptbBackground)
        srcImage = findViewById(R.id.ptbImage)
        srcImage.setImageResource(R.drawable.tv_ic_more)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Every attach resets the button to the unfocused look, whatever state it had before it
        // was detached.
        onFocused(false)
    }

    fun onFocused(selected: Boolean) {
        val set = TransitionSet()
        set.ordering = TransitionSet.ORDERING_TOGETHER
        set.addTransition(ChangeBounds())
        set.addTransition(Fade())
        // The transition starts before the properties change, so TransitionManager captures the
        // current state of this layout and animates toward the values set below.
        TransitionManager.beginDelayedTransition(this, set)
        val scale =
            if (selected) {
                MoreSelectButtonAttributes.FOCUSED_SCALE
            } else {
                MoreSelectButtonAttributes.UNFOCUSED_SCALE
            }
        // Turns the percent into a scale factor, for example 86 becomes 0.86 and 100 becomes 1.0.
        val deltaScale = scale.toFloat() / 100
        val alpha =
            if (selected) {
                MoreSelectButtonAttributes.FOCUSED_ALPHA
            } else {
                MoreSelectButtonAttributes.UNFOCUSED_ALPHA
            }
        // For example, 20 becomes an alpha of 0.2.
        val deltaAlpha = alpha.toFloat() / 100
        // Only the background is scaled and faded; the icon keeps its size and opacity and changes
        // only its tint.
        bgImage.scaleX = deltaScale
        bgImage.scaleY = deltaScale
        bgImage.alpha = deltaAlpha

        val imageColorRes = if (selected) {
            ru.renritec.uikit.tv.R.color.text_focused
        } else {
            ru.renritec.uikit.tv.R.color.white
        }

        srcImage.setColorFilter(
            ContextCompat.getColor(context, imageColorRes)
        )
    }

    // Значения в процентах
    private object MoreSelectButtonAttributes {
        const val FOCUSED_SCALE = 100
        const val UNFOCUSED_SCALE = 86

        const val FOCUSED_ALPHA = 100
        const val UNFOCUSED_ALPHA = 20
    }

}
