/*
 * A grid feed that reports every focus change with a flag saying whether the newly focused view is
 * a VideoView, and that takes over the up key, handing it to a callback instead of moving focus.
 */
package ru.renritec.app.ui.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View

import kotlin.jvm.JvmOverloads

import ru.renritec.app.ui.view.VideoView

/**
 * FeedView который используется на странице поиска канала
 */
class FeedChannelSearchGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FeedGridView(context, attrs, defStyleAttr) {
    var onKeyUpListener: (() -> Unit)? = null
    var onFocusChanged: ((
        isVideoFocused: Boolean,
        newFocus: View?
    ) -> Unit)? = null

    override fun onFeedFocusChange(
        oldFocus: View?,
        newFocus: View?,
        newFocusedVhIndex: Int?,
        shouldSnap: Boolean,
    ) {
        super.onFeedFocusChange(
            oldFocus,
            newFocus,
            newFocusedVhIndex,
            shouldSnap
        )
        // Called after the base handling, so it sees the focus change that has already been
        // processed.
        onFocusChanged?.invoke(
            (newFocus is VideoView),
            newFocus,
        )
    }

    /**
     * Обрабатываем нажатие кнопки вверх
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Only the key-down of DPAD_UP is consumed, even when no listener is set; the matching
        // key-up still reaches super.
        if (event?.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            onKeyUpListener?.invoke()
            return true
        }
        return super.dispatchKeyEvent(event)
    }
}
