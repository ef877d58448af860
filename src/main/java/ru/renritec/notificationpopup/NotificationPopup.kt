package ru.renritec.notificationpopup

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Builds and shows a [NotificationPopupWindow] that hides itself after the given duration.
 */
class NotificationPopup private constructor() {
    @LayoutRes
    private var layoutRes: Int = R.layout.popup_default_layout
    private var durationMillis: Long = DEFAULT_DURATION_MILLIS
    private var gravity: Int = Gravity.TOP or Gravity.CENTER_HORIZONTAL
    private var onViewInflated: ((NotificationPopupWindow) -> Unit)? = null

    fun setLayout(@LayoutRes layout: Int) = apply { layoutRes = layout }

    fun setDuration(millis: Long) = apply { durationMillis = millis }

    fun setGravity(gravity: Int) = apply { this.gravity = gravity }

    fun setOnViewInflatedListener(onViewInflated: (NotificationPopupWindow) -> Unit) =
        apply { this.onViewInflated = onViewInflated }

    /**
     * Returns null when the context has no activity window to show over.
     */
    fun show(context: Context): NotificationPopupWindow? {
        val parent = context.getView() ?: return null
        val view = LayoutInflater.from(context).inflate(layoutRes, null)
        val popup = NotificationPopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
        popup.showAtLocation(parent, gravity, 0, 0)
        // After showing: the listener may resize the popup, which PopupWindow.update allows only once it is shown.
        onViewInflated?.invoke(popup)
        popup.launch {
            delay(durationMillis)
            popup.dismiss()
        }
        return popup
    }

    companion object {
        private const val DEFAULT_DURATION_MILLIS = 3_000L

        fun create() = NotificationPopup()
    }
}
