package ru.renritec.app.ui.view.player.serialcontent.seasons

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import ru.renritec.app.R
import ru.renritec.app.ui.view.px

/**
 * One season tab: "Сезон N", selected when it is the season being shown.
 */
class SeasonNumberView(context: Context) : AppCompatTextView(context) {

    init {
        isFocusable = true
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP)
        setBackgroundResource(R.drawable.player_tune_item_background)
        // Dark on the background's white focused state (the theme's light text vanished on it).
        setTextColor(ContextCompat.getColorStateList(context, R.color.player_control_content))
        setPadding(12.px(context), 4.px(context), 12.px(context), 4.px(context))
        setOnFocusChangeListener { _, hasFocus -> alpha = if (hasFocus || isSelected) 1f else UNFOCUSED_ALPHA }
    }

    fun bind(season: Int, isCurrent: Boolean) {
        text = context.getString(R.string.player_serial_season_number, season)
        isSelected = isCurrent
        alpha = if (hasFocus() || isCurrent) 1f else UNFOCUSED_ALPHA
    }

    private companion object {
        const val TEXT_SIZE_SP = 18f
        const val UNFOCUSED_ALPHA = 0.6f
    }
}
