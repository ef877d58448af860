package ru.renritec.uikit.main.view.textfield

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet

import com.google.android.material.textfield.TextInputLayout

import ru.renritec.uikit.main.R

class CustomTextInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextInputLayout(context, attrs, defStyleAttr) {

    init {
        // Stays 0 when attrs is null or the attribute is not set.
        var defaultBoxStrokeColorFromStyle = 0
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomTextInputLayout)
            defaultBoxStrokeColorFromStyle = typedArray.getColor(R.styleable.CustomTextInputLayout_defaultBoxStrokeColor, 0)
            typedArray.recycle()
        }

        // ColorStateList picks the first spec that matches. The empty spec matches any state, so
        // it must stay last. It catches views that are not focused, hovered or enabled.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_focused), // Активное состояние (фокус)
            intArrayOf(android.R.attr.state_hovered), // Состояние наведения
            intArrayOf(android.R.attr.state_enabled), // Обычное активное состояние (enabled)
            intArrayOf() // Отключенное состояние
        )

        // Colors pair with states by index. The first three reuse the stroke color the layout
        // holds after the superclass constructor.
        val colors = intArrayOf(
            this.boxStrokeColor, // Один цвет для активного состояния
            this.boxStrokeColor, // Один цвет для состояния наведения
            this.boxStrokeColor, // Один цвет для обычного состояния (если нужно другое, укажи отдельный цвет)
            defaultBoxStrokeColorFromStyle // Цвет из атрибутов для отключенного состояния
        )

        val colorStateList = ColorStateList(states, colors)
        this.setBoxStrokeColorStateList(colorStateList)
    }
}
