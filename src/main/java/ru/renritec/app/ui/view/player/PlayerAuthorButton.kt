/*
 * Implements a focusable avatar button for the player controls. It inflates its layout, loads the
 * avatar image through Coil's shared loader, and grows and activates itself when the caller
 * reports focus. Focus changes are not observed here, so onFocused has to be called from outside.
 */
package ru.renritec.app.ui.view.player

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.target
import ru.renritec.app.R

/**
 * The channel avatar of the playback controls; a click opens the channel.
 */
class PlayerAuthorButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val avatar: ImageView

    init {
        inflate(context, R.layout.player_author_button_layout, this)
        avatar = findViewById(R.id.pabAvatar)
        isFocusable = true
        // Starts at normal scale and not activated, so the unfocused look holds before any focus
        // is reported.
        onFocused(false)
    }

    fun setAvatar(url: String?) {
        SingletonImageLoader.get(context).enqueue(ImageRequest.Builder(context).data(url).target(avatar).build())
    }

    fun onFocused(isFocused: Boolean) {
        val scale = if (isFocused) FOCUSED_SCALE else 1f
        animate().scaleX(scale).scaleY(scale).start()
        // Returns to scale 1 when unfocused. For example, a focused avatar animates up to 1.15
        // times its size.
        isActivated = isFocused
    }

    private companion object {
        const val FOCUSED_SCALE = 1.15f
    }
}
