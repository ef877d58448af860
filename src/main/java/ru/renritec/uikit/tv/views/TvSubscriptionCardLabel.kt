/*
 * A FrameLayout label that inflates its layout into itself and fills its background with a fixed
 * colour. It also clips itself and its children to an outline with only the top-left corner
 * rounded.
 */
package ru.renritec.uikit.tv.views

import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import ru.renritec.uikit.tv.R
import kotlin.math.roundToInt

class TvSubscriptionCardLabel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        // Passing attachToRoot as true makes the inflated views children of this label.
        LayoutInflater.from(context).inflate(R.layout.tv_subscription_card_label, this, true)
        setBackgroundColor(Color.parseColor("#9A13ED"))
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                // The radius is 6dp in pixels, so density 2 gives 12 px. If view is null, the
                // outline is left unset.
                val edge = view?.let { (6 * it.resources.displayMetrics.density).roundToInt() } ?: return
                // The rect extends past the right and bottom edges so only the top-left corner is rounded
                outline?.setRoundRect(0, 0, this@TvSubscriptionCardLabel.width + edge, this@TvSubscriptionCardLabel.height + edge, edge.toFloat())
            }
        }
        // Without this the outline would only cast shadows, and the background and children would
        // not be clipped to the rounded corner.
        clipToOutline = true
    }

    companion object
}
