/*
 * A vertical, centered LinearLayout that inflates its own stub layout and shows an icon, title,
 * subtitle, two buttons, a background and a logo from one state object. Every change goes through
 * the state setter, which redraws all child views at once. The public setters copy the current
 * state with one field changed and assign the copy. Child views are looked up lazily without
 * synchronization, so they must first be read after inflation.
 */
package ru.renritec.uikit.stub

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import kotlin.LazyThreadSafetyMode.NONE

class RenritecStubView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Текущее состояние заглушки; при установке заглушка перерисовывается.
     */
    var state: RenritecStubViewState = RenritecStubViewState()
        set(value) {
            field = value
            // The field is stored before rendering, so a setter that copies state during a later
            // call starts from the values now shown.
            renderState(value)
        }

    /**
     * The lookup runs once on first access and its result is cached, so that access must come
     * after the inflate call in init.
     */
    private val logo by lazy(NONE) { findViewById<View>(R.id.stubLogo) }
    private val icon by lazy(NONE) { findViewById<ImageView>(R.id.stubIcon) }
    private val title by lazy(NONE) { findViewById<TextView>(R.id.stubTitle) }
    private val subtitle by lazy(NONE) { findViewById<TextView>(R.id.stubSubtitle) }
    private val button by lazy(NONE) { findViewById<Button>(R.id.stubButton) }
    private val secondaryButton by lazy(NONE) { findViewById<Button>(R.id.secondaryStubButton) }
    private val container by lazy(NONE) { findViewById<View>(R.id.container) }


    init {
        gravity = Gravity.CENTER
        orientation = VERTICAL
        // attachToRoot is true, so the inflated views become children of this layout and the
        // lookups above can find them.
        LayoutInflater.from(context).inflate(R.layout.renritec_stub_view, this, true)

        // установим состояние заглушки из атрибутов тега в макете
        state = getRenritecStubStateFromAttrs(context, attrs)
    }

    fun renderState(state: RenritecStubViewState) {
        icon.apply {
            // When iconRes is null the old image is not cleared; the icon is only hidden.
            visibility = if (state.iconRes != null) {
                this.setImageResource(state.iconRes)
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        title.apply {
            text = state.title
            visibility = if (state.title.isNotEmpty()) View.VISIBLE else View.GONE
        }
        subtitle.apply {
            text = state.subtitle
            visibility =
                if (!state.subtitle.isNullOrEmpty()) View.VISIBLE else View.GONE
        }

        button.apply {
            text = state.actionButtonText
            isEnabled = state.actionButtonEnabled
            visibility = if (state.actionButtonVisible) View.VISIBLE else View.GONE
            // Each render replaces the listener, so a click always calls the callback of the
            // latest state.
            setOnClickListener {
                state.onActionButtonClick?.invoke()
            }
        }

        secondaryButton.apply {
            text = state.secondaryActionButtonText
            isEnabled = state.secondaryActionButtonEnabled
            visibility = if (state.secondaryActionButtonVisible) View.VISIBLE else View.GONE
            setOnClickListener {
                state.onSecondartActionButtonClick?.invoke()
            }
        }

        container.background = if (state.withBackground) {
            ContextCompat.getDrawable(context, R.drawable.bg_renritec_stub)
        } else {
            null
        }
        logo.visibility = if (state.logoEnabled) View.VISIBLE else View.GONE
    }

    /**
     * Устанавливает обработчика для основной кнопки.
     */
    fun setOnActionButtonClickListener(listener: (() -> Unit)?) {
        // Only the listener changes, but the whole stub is redrawn.
        state = state.copy(onActionButtonClick = listener)
    }

    /**
     * Меняет видимость основной кнопки.
     */
    fun setActionButtonVisible(isVisible: Boolean) {
        state = state.copy(actionButtonVisible = isVisible)
    }

    /**
     * Меняет текст под заголовком.
     */
    fun setSubtitleText(subtitle: String?) {
        state = state.copy(subtitle = subtitle)
    }
}
