/*
 * Hosts Compose content in a View that passes its own View focus on to a FocusRequester handed to
 * that content, and gives no next focus target from focusSearch. Callers supply content through
 * setContent. Content reads it from observable state, so replacing it recomposes.
 */
package ru.renritec.uikit.tv.utils

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy

class FocusLockingComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AbstractComposeView(context, attrs, defStyle) {

    init {
        // The composition is disposed when the view tree's lifecycle is destroyed, not when the
        // view is detached.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    }

    /**
     * Stays null until setContent is called, and nothing is drawn until then.
     */
    private val content: MutableState<(@Composable (FocusRequester) -> Unit)?> = mutableStateOf(null)
    private val focusRequester = FocusRequester()

    @Composable
    override fun Content() {
        content.value?.invoke(focusRequester)
    }

    fun setContent(content: @Composable (FocusRequester) -> Unit) {
        this.content.value = content

        // When the view is not attached, AbstractComposeView composes once it is attached instead.
        if (isAttachedToWindow) {
            createComposition()
        }
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)

        if (gainFocus) {
            // requestFocus throws if the requester is not attached to any focusable node in the
            // content, so that failure is swallowed.
            kotlin.runCatching {
                focusRequester.requestFocus()
            }
        }
    }

    // Keeps focus from leaving this view
    override fun focusSearch(focused: View?, direction: Int): Nothing? {
        return null
    }
}
