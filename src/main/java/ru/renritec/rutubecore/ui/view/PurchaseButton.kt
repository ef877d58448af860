/*
 * A purchase control that inflates purchase_button into itself and lets a ViewSwitcher show one of
 * three children: the button, a progress bar or an empty view. Callers drive it through
 * setPurchaseState, which maps a PurchaseUIState to one of those children and to this layout's own
 * visibility, and restyles the button when returning to NONE. Taps reach clickListener, which is
 * read at click time, so it may be assigned after construction.
 */
package ru.renritec.rutubecore.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout
import ru.renritec.core.utils.clickWithDebounce
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.manager.purchase.PurchaseUIState
import ru.renritec.uikit.main.viewswitcher.ViewSwitcher

class PurchaseButton(context: Context?, attrs: AttributeSet?) :
    RelativeLayout(context, attrs) {

    enum class STATE {
        BUTTON,
        LOADING,
        NOTHING
    }

    private val button: Button
    private val progress: ProgressBar
    private val nihil: View
    private val viewSwitcher: ViewSwitcher<STATE>
    var clickListener: (() -> Unit)? = null

    /**
     * Resource id of the theme's subscribeButtonBackground, resolved once in init and reapplied
     * whenever the state becomes NONE.
     */
    private var backgroundDrawable = 0
    private var selectedTextColor = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.purchase_button, this, true)

        button = this.findViewById(R.id.pcSubscribe)
        progress = this.findViewById(R.id.pcProgress)
        nihil = this.findViewById(R.id.pcEmptyStateView)

        // initialState is BUTTON, so the button is the chosen child before the first
        // setPurchaseState call.
        viewSwitcher = ViewSwitcher(
            views = mapOf(
                STATE.LOADING to progress,
                STATE.BUTTON to button,
                STATE.NOTHING to nihil
            ),
            initialState = STATE.BUTTON
        )
        button.clickWithDebounce { clickListener?.invoke() }

        val backgroundStyleRes = TypedValue()
        this.context.theme.resolveAttribute(R.attr.subscribeButtonBackground, backgroundStyleRes, true)
        backgroundDrawable = backgroundStyleRes.resourceId

        val selectedTextColorRes = TypedValue()
        this.context.theme.resolveAttribute(R.attr.textColor, selectedTextColorRes, true)
        selectedTextColor = selectedTextColorRes.resourceId
    }

    fun setPurchaseState(state: PurchaseUIState) {
        when (state) {
            PurchaseUIState.IN_PROGRESS -> {
                viewSwitcher.switchTo(STATE.LOADING)
                visibility = View.VISIBLE
            }
            PurchaseUIState.NONE -> {
                viewSwitcher.switchTo(STATE.BUTTON)
                visibility = View.VISIBLE
                // Caption, selection, background and compound drawables are all reset here, so
                // returning to NONE after another state gives the same look as a fresh button.
                button.setText(R.string.purchase_btn_caption)
                button.isSelected = false
                button.setBackgroundResource(backgroundDrawable)
                button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
            else -> {
                viewSwitcher.switchTo(STATE.NOTHING)
                visibility = View.GONE
            }
        }
    }
}
