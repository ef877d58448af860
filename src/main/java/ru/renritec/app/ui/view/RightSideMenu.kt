/*
 * Implements a side menu that slides its content panel in from the right and lists text items that
 * react to focus. toggle sets visibility, runs the slide animation, notifies the StateListener and
 * focuses the first item; remove hides the menu and reports onRemoved instead. The back button,
 * the Back key and focus moving to a view outside the menu all close it through toggle(false). The
 * global focus listener is registered only while the view is attached to a window. Callers refill
 * the list with clear and then addItem, and can change the header with setTitle.
 */
package ru.renritec.app.ui.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.FocusFinder
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import kotlin.jvm.JvmOverloads

import ru.renritec.app.R
import ru.renritec.app.databinding.RightSideMenuBinding
import ru.renritec.core.delegate.viewbinding.EagerViewBindingProperty
import ru.renritec.core.delegate.viewbinding.LazyViewBindingProperty
import ru.renritec.core.delegate.viewbinding.internal.emptyVbCallback

/**
 * Меню с контентом справа, которое открывается анимированно
 */
class RightSideMenu @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    private val inflater by lazy { LayoutInflater.from(context) }

    /**
     * In the layout editor the binding is created when the object is built; at runtime it is
     * created on the first read of binding, which in init happens only after inflate has added the
     * child views it looks up.
     */
    private val bindingDelegate = if (isInEditMode) {
        EagerViewBindingProperty(RightSideMenuBinding.bind(this))
    } else {
        LazyViewBindingProperty(emptyVbCallback()) { viewGroup: ViewGroup ->
            RightSideMenuBinding.bind(viewGroup)
        }
    }
    private val binding: RightSideMenuBinding by bindingDelegate

    private var stateListener: StateListener? = null

    init {

        // This must run before binding is first read, because the lazy binding searches for views
        // that this call adds as children.
        inflate(context, R.layout.right_side_menu, this)

        binding.backButton.setOnClickListener {
            toggle(false)
        }
    }

    /**
     * withAnimation = false skips the slide. Either way the listener gets onRemoved, not
     * onStateChanged.
     */
    fun remove(withAnimation: Boolean = true) {
        isVisible = false

        if (withAnimation) {
            runAnimation(false)
        }

        stateListener?.onRemoved()
    }

    private fun runAnimation(isOpen: Boolean) {
        // The slide distance is the declared width in layout params. For example, with a width of
        // 300 px, opening moves translationX from 300 to 0 and closing moves it from 0 to 300.
        val fullWidth = binding.menuContainer.layoutParams.width.toFloat()

        val from = if (isOpen) fullWidth else 0f
        val to = if (isOpen) 0f else fullWidth


        ObjectAnimator.ofFloat(
            binding.menuContainer,
            View.TRANSLATION_X,
            from,
            to,
        ).apply {
            duration = ANIMATION_DURATION
            start()
        }
    }

    fun toggle(isOpen: Boolean) {
        isVisible = isOpen
        runAnimation(isOpen)

        stateListener?.onStateChanged(isOpen)

        // Focusing the first item moves D-pad input into the menu. When the list is empty,
        // getChildAt returns null and nothing gets focus.
        if (isOpen) {
            binding.optionsContainer.getChildAt(0)?.requestFocus()
        }
    }


    /**
     * Closes the menu when it is shown and focus lands on a view that is not this menu or one of
     * its children.
     */
    private val focusListener = ViewTreeObserver.OnGlobalFocusChangeListener { _, _ ->
        if (isVisible && !hasFocus()) {
            toggle(false)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnGlobalFocusChangeListener(focusListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewTreeObserver.removeOnGlobalFocusChangeListener(focusListener)
    }

    /**
     * По нажатию "Back" закрывает меню, но не выходит на предыдущий activity или fragment.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Both the down and up events of Back match here, so toggle(false) runs once for each and
        // both are consumed. Other keys keep normal dispatch.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            toggle(false)
            return true
        }
        return super.dispatchKeyEvent(event)
    }


    /**
     * The search uses this view as the root, so arrow-key navigation finds targets only inside the
     * menu. At the edges it returns null instead of leaving the menu.
     */
    override fun focusSearch(currentFocus: View?, direction: Int): View? {
        return FocusFinder.getInstance().findNextFocus(this, currentFocus, direction)
    }


    fun clear() {
        binding.optionsContainer.removeAllViews()
    }

    fun addItem(title: String, onClick: () -> Unit) {
        // Inflating with the parent gives the item its layout params, and attachToRoot is false
        // because addView attaches it below. The layout's root must be a TextView for the cast to
        // succeed.
        val item: TextView = inflater.inflate(R.layout.right_side_menu_item, binding.optionsContainer, false) as TextView
        item.text = title
        item.setOnClickListener {
            onClick.invoke()
        }

        // A focused item is drawn at 20sp and an unfocused one at 16sp.
        item.setOnFocusChangeListener { _, hasFocus ->
            item.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                if (hasFocus) FOCUSED_ITEM_TEXT_SIZE else UNFOCUSED_ITEM_TEXT_SIZE
            )
        }

        binding.optionsContainer.addView(item)
    }

    fun setTitle(title: String) {
        binding.title.text = title
    }

    fun setStateListener(listener: StateListener?) {
        stateListener = listener
    }

    interface StateListener {
        fun onStateChanged(isOpen: Boolean)
        fun onRemoved()
    }

    companion object {
        private const val ANIMATION_DURATION = 200L
        private const val FOCUSED_ITEM_TEXT_SIZE = 20f
        private const val UNFOCUSED_ITEM_TEXT_SIZE = 16f
    }
}
