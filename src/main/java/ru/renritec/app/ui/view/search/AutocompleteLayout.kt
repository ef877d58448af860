/*
 * Shows up to five autocomplete suggestions as a row or column of inflated text buttons. Each call
 * to setItems throws away the old buttons and inflates new ones. A shared focus listener swaps
 * each button's text style. Clicks go to itemClickListener with the matching item.
 */
package ru.renritec.app.ui.view.search

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import ru.renritec.app.R
import ru.renritec.app.model.db.AutocompleteItem
import ru.renritec.uikit.tv.R.style

class AutocompleteLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val inflater by lazy { LayoutInflater.from(context) }

    /**
     * One listener instance is shared by every button; a focused button gets the Title2 appearance
     * and an unfocused one returns to Headline.
     */
    private val buttonFocusListener = View.OnFocusChangeListener { view, isFocused ->
        val appearance = if (isFocused) style.Title2 else style.Headline
        (view as? TextView)?.setTextAppearance(appearance)
    }

    /**
     * Read at click time rather than captured, so assigning a new lambda after setItems still
     * applies to the existing buttons.
     */
    var itemClickListener: (AutocompleteItem) -> Unit = { }

    fun setItems(items: List<AutocompleteItem>) {
        removeAllViews()
        // Extra items are dropped: a list of 8 yields 5 buttons, and an empty list leaves the
        // layout empty.
        items.take(MAX_AUTOCOMPLETE_ITEMS).forEachIndexed { index, item ->
            addAutocompleteButton(index, item)
        }
    }

    private fun addAutocompleteButton(itemIndex: Int, item: AutocompleteItem) {
        val autocompleteButton =
            inflater.inflate(R.layout.autocomplete_button, this, false) as TextView
        // Only HISTORY items get an icon; any other source passes 0 below, which removes the start
        // drawable.
        val drawableRes = when (item.source) {
            AutocompleteItem.SOURCE.HISTORY -> R.drawable.ic_autocomplete_history
            else -> null
        }
        autocompleteButton.setCompoundDrawablesWithIntrinsicBounds(
            drawableRes ?: 0,
            0,
            0,
            0
        )
        // Only the button at index 0 gets a fixed id, so at most one child carries it; all others
        // get View.NO_ID.
        val viewId = when (itemIndex) {
            0 -> R.id.firstAutocompleteItem
            else -> null
        }
        autocompleteButton.id = viewId ?: View.NO_ID
        // Uppercases just the first character, so "news" becomes "News"; empty text stays empty.
        autocompleteButton.text = item.text.replaceFirstChar { it.uppercaseChar() }
        autocompleteButton.onFocusChangeListener = buttonFocusListener
        autocompleteButton.setOnClickListener {
            itemClickListener.invoke(item)
        }
        addView(autocompleteButton)
    }

    private companion object {
        const val MAX_AUTOCOMPLETE_ITEMS = 5
    }

}
