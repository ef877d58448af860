/*
 * Redirects D-pad focus in the player around the ad-disable button, linking it with the ad
 * library's mute, skip and feedback views. Every other move falls back to FrameLayout's default
 * search.
 */
package ru.renritec.app.ui.fragment.player

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.yandex.mobile.ads.R

import kotlin.jvm.JvmOverloads

class PlayerContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Each redirect looks up its target inside this container and runs the default search if the
     * target is absent. For example, LEFT from the ad-disable button goes to mute, while DOWN from
     * feedback or mute, or UP or RIGHT from skip, goes to the ad-disable button.
     */
    override fun focusSearch(focused: View?, direction: Int): View? {
        // The app's R is written out in full because the imported R belongs to the ad library.
        val advertDisableButtonId = ru.renritec.app.R.id.advertDisableButton
        if (focused?.id == advertDisableButtonId && direction == View.FOCUS_LEFT) {
            return findViewById<View>(R.id.instream_mute)
                ?: return super.focusSearch(focused, direction)
        }
        return if (focused?.id == R.id.feedback && direction == View.FOCUS_DOWN) {
            findViewById<View>(advertDisableButtonId) ?: return super.focusSearch(focused, direction)
        } else if (focused?.id == R.id.instream_mute && direction == View.FOCUS_DOWN) {
            findViewById<View>(advertDisableButtonId) ?: return super.focusSearch(focused, direction)
        } else if (focused?.id == R.id.instream_skip && (direction == View.FOCUS_UP || direction == View.FOCUS_RIGHT)) {
            findViewById<View>(advertDisableButtonId) ?: return super.focusSearch(focused, direction)
        } else {
            super.focusSearch(focused, direction)
        }
    }
}
