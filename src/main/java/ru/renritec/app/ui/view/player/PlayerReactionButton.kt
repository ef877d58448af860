package ru.renritec.app.ui.view.player

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import ru.renritec.app.R

/**
 * A like or dislike button: selected when the user gave this reaction, with an optional count.
 */
class PlayerReactionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        isFocusable = true
        gravity = Gravity.CENTER
        setBackgroundResource(R.drawable.player_tune_item_background)
    }

    fun setReactionState(isSelected: Boolean) {
        this.isSelected = isSelected
    }

    fun setReactionsCount(count: Int) {
        text = if (count > 0) count.toString() else ""
    }
}
