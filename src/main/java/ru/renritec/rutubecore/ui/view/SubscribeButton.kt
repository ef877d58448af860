/*
 * A subscribe control made of a text button, a progress bar and a bell button, inflated from
 * subscribe_button. setSubscriptionState swaps the button for the spinner while LOADING. In any
 * other state it restyles the button as subscribed or unsubscribed and shows the bell only when
 * subscribed. setSubscriptionType encodes the bell's mode in its selected and activated flags. The
 * themed background id is shared by setSubscriptionState and updateBackgroundDrawable, and both
 * drop it while the button is selected.
 */
package ru.renritec.rutubecore.ui.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.RelativeLayout
import ru.renritec.multiplatform.shared.managers.subscriptions.domain.models.SubscriptionType
import ru.renritec.multiplatform.shared.managers.subscriptions.legacy.SubscribableState
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.network.style.dpToPx
import ru.renritec.uikit.main.viewswitcher.ViewSwitcher

class SubscribeButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val button: Button
    private val progress: ProgressBar
    /**
     * Only the text button and the progress bar are switched; the bell's visibility is set
     * directly in setSubscriptionState.
     */
    private val viewSwitcher: ViewSwitcher<STATE>
    var onSubscribeClickListener: (() -> Unit)? = null
    var onBellClickListener: (() -> Unit)? = null

    private val bellButton: ImageButton

    /**
     * Background used while not subscribed. It starts as the theme's subscribeButtonBackground and
     * can be replaced through updateBackgroundDrawable.
     */
    private var backgroundDrawable = 0
    private var selectedTextColor = 0

    enum class STATE {
        BUTTON,
        LOADING
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.subscribe_button, this, true)

        button = this.findViewById(R.id.sbSubscribe)
        bellButton = this.findViewById(R.id.bellButton)
        progress = this.findViewById(R.id.sbProgress)

        viewSwitcher = ViewSwitcher(
            views = mapOf(
                STATE.LOADING to progress,
                STATE.BUTTON to button
            ),
            initialState = STATE.BUTTON
        )

        button.setOnClickListener { onSubscribeClickListener?.invoke() }
        bellButton.setOnClickListener { onBellClickListener?.invoke() }

        val backgroundStyleRes = TypedValue()
        context.theme.resolveAttribute(R.attr.subscribeButtonBackground, backgroundStyleRes, true)
        backgroundDrawable = backgroundStyleRes.resourceId

        val selectedTextColorRes = TypedValue()
        context.theme.resolveAttribute(R.attr.textColor, selectedTextColorRes, true)
        selectedTextColor = selectedTextColorRes.resourceId
    }

    fun setSubscriptionState(state: SubscribableState) {
        if (state == SubscribableState.LOADING) {
            viewSwitcher.switchTo(STATE.LOADING)
        } else {
            viewSwitcher.switchTo(STATE.BUTTON)
            val isSelected = state == SubscribableState.SUBSCRIBED

            // Requires layout params to exist already, for example from a parent or from
            // inflation. The width becomes dpToPx(173) when subscribed and dpToPx(143) otherwise.
            val params = layoutParams
            params.width = dpToPx(if (isSelected) 173 else 143)
            layoutParams = params

            button.setText(if (isSelected) R.string.you_are_subscribed else R.string.subscribe)
            button.isSelected = isSelected
            bellButton.visibility = if (isSelected) View.VISIBLE else View.GONE
            // A subscribed button gets background resource 0, leaving only its selected-state
            // styling.
            button.setBackgroundResource(if (isSelected) 0 else backgroundDrawable)
        }
    }

    fun setSubscriptionType(type: SubscriptionType) {
        // NONE sets neither flag, MARKERS sets selected only, and ALL sets both selected and
        // activated, so a state-dependent bell drawable can tell the three apart.
        when (type) {
            SubscriptionType.NONE -> {
                bellButton.isSelected = false
                bellButton.isActivated = false
            }
            SubscriptionType.MARKERS -> {
                bellButton.isSelected = true
                bellButton.isActivated = false
            }
            SubscriptionType.ALL -> {
                bellButton.isSelected = true
                bellButton.isActivated = true
            }
        }
    }

    fun alternateTypeFace(typeface: Typeface?) {
        // A null typeface leaves the current one unchanged.
        typeface?.let {
            button.typeface = it
        }
    }

    fun updateBackgroundDrawable(newDrawable: Int) {
        this.backgroundDrawable = newDrawable
        // Applied at once, using the same rule as setSubscriptionState: there is no background
        // while the button is selected.
        button.setBackgroundResource(if (button.isSelected) 0 else backgroundDrawable)
    }
}
