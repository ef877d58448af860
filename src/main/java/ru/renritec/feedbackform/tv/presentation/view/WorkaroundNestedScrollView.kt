package ru.renritec.feedbackform.tv.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.core.widget.NestedScrollView

/**
 * Хак: прокрутка стрелками не выполняется, пока дочерний элемент ожидает клавиатуру
 * Если какой-то кастом контрола выставит isPendingKeyboard,
 * то при замене фокуса должна быть обратная замена (пример TextFieldLayout)
 */
class WorkaroundNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    styleResId: Int = 0
) : NestedScrollView(context, attrs, styleResId) {
    interface KeyboardHandler {
        fun isPendingKeyboard(): Boolean
    }

    override fun arrowScroll(direction: Int): Boolean {
        val rootContainer = getChildAt(0) as? ViewGroup
        // While any direct child of the first child reports a pending keyboard, the arrow is
        // consumed without scrolling. Handlers nested deeper are not checked.
        if (rootContainer?.children?.any { it.asKeyboardHandlerOrNull()?.isPendingKeyboard() == true } == true) return true
        return super.arrowScroll(direction)
    }

    fun View.asKeyboardHandlerOrNull(): KeyboardHandler? = this as? KeyboardHandler
}
