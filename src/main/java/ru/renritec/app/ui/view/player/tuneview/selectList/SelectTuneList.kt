/*
 * Shows a side panel listing the options for one tune type: quality, speed, subtitles or the more
 * menu. setData rebuilds the option rows, records which player button should get focus back, marks
 * the initial row silently and opens the panel. Clicking a regular row selects it, notifies the
 * listener and closes the panel; clicking a more-menu row only notifies. Each row carries its
 * option index as an Int tag, and the selection is kept in the rows' isSelected flags. While the
 * panel is attached, a global focus listener closes it whenever focus lands on a view that cannot
 * be found inside it.
 */
package ru.renritec.app.ui.view.player.tuneview.selectList

import android.content.Context
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.FocusFinder
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import ru.renritec.app.R
import ru.renritec.app.databinding.RightSideMenuBinding
import ru.renritec.app.ui.view.player.tuneview.PlayTuneType
import ru.renritec.core.delegate.viewbinding.EagerViewBindingProperty
import ru.renritec.core.delegate.viewbinding.LazyViewBindingProperty
import ru.renritec.core.delegate.viewbinding.internal.emptyVbCallback

class SelectTuneList @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * True only between toggle(true) and toggle(false); updateData ignores updates while this is
     * false.
     */
    private var isExpanded: Boolean = false
    private var selectionChangeListener: ((tuneType: PlayTuneType, tuneIndex: Int) -> Unit)? = null
    private val binding: RightSideMenuBinding by
        if (isInEditMode) {
            EagerViewBindingProperty<ViewGroup, RightSideMenuBinding>(RightSideMenuBinding.bind(this))
        } else {
            LazyViewBindingProperty<ViewGroup, RightSideMenuBinding>(emptyVbCallback()) { viewGroup ->
                RightSideMenuBinding.bind(viewGroup)
            }
        }
    /**
     * The cast holds because setData gives every row an Int tag taken from data.index.
     */
    private val tuneClickListener: (View) -> Unit = { view ->
        val index = view.tag as Int
        setItemSelected(index)
    }
    /**
     * More-menu rows pass their index straight to the listener; they neither change the selection
     * nor close the panel.
     */
    private val menuClickListener: (View) -> Unit = { view ->
        selectionChangeListener?.invoke(tuneType, view.tag as Int)
    }
    /**
     * Called at the start of every toggle with the requested state, even when the panel is already
     * in that state.
     */
    var onOpenCloseListener: (Boolean) -> Unit = {}

    /**
     * Stays -1 until setData runs; the back button looks this id up in the parent view.
     */
    var toLeftFocusViewId: Int = -1
    private val focusListener = ViewTreeObserver.OnGlobalFocusChangeListener { _, newFocus ->
        val isChildFocused = newFocus?.let { findViewById<View>(it.id) != null } == true
        if (!isChildFocused) {
            toggle(false)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The listener is registered on attach and removed before detach, so it only acts while
        // the panel is in a window.
        viewTreeObserver.addOnGlobalFocusChangeListener(focusListener)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnGlobalFocusChangeListener(focusListener)
        super.onDetachedFromWindow()
    }

    override fun focusSearch(focused: View?, direction: Int): View? {
        // Searches with this panel as the root, so D-pad navigation stays inside the panel; when
        // no candidate exists, the result is null.
        return FocusFinder.getInstance().findNextFocus(this, focused, direction)
    }

    init {
        inflate(context, R.layout.right_side_menu, this)
        binding.backButton.setImageResource(R.drawable.ic_close)
        // Moving focus out to the player button makes the global focus listener close the panel.
        binding.backButton.setOnClickListener {
            parent.let {
                (it as? ViewGroup)?.let { viewGroup ->
                    viewGroup.findViewById<View>(toLeftFocusViewId)?.requestFocus()
                }
            }
        }
    }

    fun setOnItemSelectedListener(listener: ((tuneType: PlayTuneType, tuneIndex: Int) -> Unit)?) {
        selectionChangeListener = listener
    }

    /**
     * The setter only updates the title; the rows are rebuilt separately by setData.
     */
    private var tuneType: PlayTuneType = PlayTuneType.QUALITY_SELECT
        set(value) {
            field = value
            binding.title.text = context.getString(
                when (value) {
                    PlayTuneType.QUALITY_SELECT -> R.string.tune_view_quality_title
                    PlayTuneType.SPEED_SELECT -> R.string.tune_view_speed_title
                    PlayTuneType.SUBTITLE -> R.string.tune_view_subtitle_title
                    PlayTuneType.MORE_MENU -> R.string.more_menu_title
                }
            )
        }

    fun setData(type: PlayTuneType, options: List<SelectTuneData>, index: Int) {
        tuneType = type
        // Old rows are removed first, so the tags stay unique for the new option list.
        binding.optionsContainer.removeAllViews()
        toLeftFocusViewId = when(type) {
            PlayTuneType.QUALITY_SELECT -> R.id.vpQualityButton
            PlayTuneType.SPEED_SELECT -> R.id.vpSpeedButton
            PlayTuneType.SUBTITLE -> R.id.vpSubtitleButton
            PlayTuneType.MORE_MENU -> R.id.vpMoreButton
        }

        val clickListener = if (type == PlayTuneType.MORE_MENU) menuClickListener else tuneClickListener

        options.forEach { data ->
            val item: SelectTuneItem = when (type) {
                PlayTuneType.MORE_MENU -> SelectTuneMenuItem(context)
                PlayTuneType.QUALITY_SELECT,
                PlayTuneType.SPEED_SELECT,
                PlayTuneType.SUBTITLE -> SelectTuneItem(context)
            }
            // A fresh id lets the focus listener find this row through findViewById when it gains
            // focus.
            item.id = View.generateViewId()
            item.tag = data.index
            item.bind(data.title, data.icon)
            item.setOnClickListener { view -> clickListener(view) }
            binding.optionsContainer.addView(item)
        }
        // Marks the initial row without notifying. setItemSelected also closes the panel, and
        // toggle(true) then reopens it with focus on that row.
        setItemSelected(index, false)
        toggle(true)
    }

    fun updateData(type: PlayTuneType, data: SelectTuneData) {
        // Rebinds one row in place, but only while the panel is open for the same type; if no row
        // has the tag, nothing happens.
        if (tuneType == type && isExpanded) {
            findViewWithTag<SelectTuneItem>(data.index)?.bind(data.title, data.icon)
        }
    }

    /**
     * Returns the first selected row, or the first row when none is selected, or null when the
     * container is empty.
     */
    private fun getSelectedView(): View? {
        return binding.optionsContainer.children
            .filter { it.isSelected }
            .firstOrNull() ?: binding.optionsContainer.children.firstOrNull()
    }

    fun setFocusedView(index: Int) {
        val view : View? = findViewWithTag(index)
        view?.requestFocus()
    }

    /**
     * Example: rows tagged 0, 1 and 2 with row 1 selected, then setItemSelected(2). Row 1 is
     * deselected, row 2 is selected, the listener gets (tuneType, 2) and the panel closes. If no
     * row has that tag, the old selection is still cleared and the panel still closes.
     */
    private fun setItemSelected(index: Int, isNotify: Boolean = true) {
        getSelectedView()?.let {
            it.isSelected = it.tag == index
        }
        findViewWithTag<View>(index)?.let {
            it.isSelected = true
            if (isNotify) {
                selectionChangeListener?.invoke(tuneType, index)
            }
            it.clearFocus()
        }
        toggle(false)
    }


    fun toggle(isOpen: Boolean) {
        onOpenCloseListener.invoke(isOpen)
        // Opening sets the menu offset to 0, and closing slides it right by the panel's width.
        // Opening moves focus to the selected row, or to the panel itself when there are no rows;
        // isExpanded is updated last.
        TransitionManager.beginDelayedTransition(this)
        visibility = if (isOpen) View.VISIBLE else View.GONE
        binding.menuContainer.translationX = if (isOpen) 0f else width.toFloat()
        isFocusable = isOpen
        if (isOpen) {
            getSelectedView()?.requestFocus() ?: requestFocus()
        }
        isExpanded = isOpen
    }
}

/**
 * Reads childCount on each hasNext, so adding or removing children during iteration changes what
 * the sequence yields.
 */
private val ViewGroup.children: Sequence<View> get() = object : Sequence<View> {
    override fun iterator(): Iterator<View> { return SelectTuneListIterator(this@children) }
}

private class SelectTuneListIterator(private val viewGroup: ViewGroup) : Iterator<View> {

    private var index = 0

    override fun hasNext(): Boolean {
        return index < viewGroup.childCount
    }

    override fun next(): View {
        if (!hasNext()) throw IndexOutOfBoundsException()
        return viewGroup.getChildAt(index++)!!
    }
}
