/*
 * Shows either a progress indicator or a subscribe button inflated from a layout, and sets the
 * button's text and icon from a SubscribableState. Clicks set on this view go to the inner button.
 * currentState starts as LOADING, but the children change visibility only when
 * setSubscriptionState is called.
 */
package ru.renritec.app.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import ru.renritec.app.R
import ru.renritec.app.databinding.Tv3SubscribeButtonBinding
import ru.renritec.core.delegate.viewbinding.EagerViewBindingProperty
import ru.renritec.core.delegate.viewbinding.LazyViewBindingProperty
import ru.renritec.core.delegate.viewbinding.internal.emptyVbCallback
import ru.renritec.multiplatform.shared.managers.subscriptions.legacy.SubscribableState

/**
 * Кнопка подписки с индикатором загрузки.
 */
@Suppress("unused")
class Tv3SubscribeButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    // В режиме превью биндинг создаётся сразу, иначе — при первом обращении
    private val binding: Tv3SubscribeButtonBinding by if (isInEditMode) {
        EagerViewBindingProperty<ViewGroup, Tv3SubscribeButtonBinding>(Tv3SubscribeButtonBinding.bind(this))
    } else {
        LazyViewBindingProperty<ViewGroup, Tv3SubscribeButtonBinding>(emptyVbCallback()) { viewGroup: ViewGroup ->
            Tv3SubscribeButtonBinding.bind(viewGroup)
        }
    }

    /**
     * Текущее состояние кнопки подписок.
     */
    var currentState: SubscribableState = SubscribableState.LOADING
        private set

    init {
        // Attaching to this FrameLayout adds the layout's children here, so the binding's bind
        // call finds sbSubscribe and sbProgress; binding must not be read before this runs.
        LayoutInflater.from(context).inflate(R.layout.tv3_subscribe_button, this, true)

        // With clipping off, children may draw beyond this view's bounds and padding.
        setClipChildren(false)
        setClipToPadding(false)
    }

    /**
     * The listener goes to the inner button, not to the frame, so taps elsewhere in the frame do
     * nothing; a null listener clears it on the button.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        binding.sbSubscribe.setOnClickListener(l)
    }

    fun setSubscriptionState(state: SubscribableState) {
        currentState = state
        when (state) {
            SubscribableState.LOADING -> {
                binding.sbProgress.visibility = View.VISIBLE
                // INVISIBLE keeps the button's space in the layout while the spinner shows, unlike
                // GONE used for the progress below.
                binding.sbSubscribe.visibility = View.INVISIBLE
            }

            else -> {
                binding.sbProgress.visibility = View.GONE
                binding.sbSubscribe.visibility = View.VISIBLE
                val isSubscribed = state == SubscribableState.SUBSCRIBED
                val textId = if (isSubscribed) R.string.you_are_subscribed else R.string.subscribe
                // A drawable id of 0 shows no icon. SUBSCRIBED gives you_are_subscribed with
                // ic_check; any other non-LOADING state gives subscribe with no icon.
                val drawableId = if (isSubscribed) R.drawable.ic_check else 0

                binding.sbSubscribe.setText(textId)
                // Arguments are left, top, right, bottom, so the icon is placed only on the left.
                binding.sbSubscribe.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0)
            }
        }
    }
}
