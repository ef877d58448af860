/*
 * Builds a collapsible TV side menu. On construction it adds the main items, a sub-menu for the MY
 * section and a profile item as direct children, and hands their ids to ConstraintLayout helpers.
 * A global focus listener expands the menu when focus enters the collapsed layout and collapses it
 * when focus leaves the children. The same listener opens the sub-menu when focus reaches MY.
 * Clicks go through setItemSelected, which records the choice, reports analytics and the listener,
 * collapses the menu and passes focus to the right. The two remembered ids (-1 meaning none) are
 * shared by focus restoration, back handling and saved state.
 */
package ru.renritec.app.ui.collapsibleNavMenu.view.tvmenu3

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.doOnLayout
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.renritec.analytics.old.core.model.actions.AnalyticsActions
import ru.renritec.analytics.old.core.model.keys.AnalyticsKeys
import ru.renritec.app.R
import ru.renritec.app.databinding.NavMenuTv3LayoutBinding
import ru.renritec.app.manager.analytics.models.TvAnalyticsEventsEnum
import ru.renritec.app.ui.collapsibleNavMenu.analytics.NavigationMenuTracker
import ru.renritec.app.ui.collapsibleNavMenu.model.MainMenu
import ru.renritec.app.ui.collapsibleNavMenu.model.MainMenuOption
import ru.renritec.app.ui.collapsibleNavMenu.view.CollapsibleNavMenuState
import ru.renritec.app.ui.collapsibleNavMenu.view.NavMenuLayout
import ru.renritec.app.ui.view.px
import ru.renritec.core.delegate.viewbinding.viewBinding

class CollapsibleTv3NavMenuLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), NavMenuLayout, KoinComponent {

    /**
     * Read only after init has inflated the layout into this view, so the create methods can use
     * it.
     */
    private val binding by viewBinding(NavMenuTv3LayoutBinding::bind)
    private val navigationMenuTracker: NavigationMenuTracker by inject()

    /**
     * Selection is keyed on the clicked view's id, so each item's id must equal its option's
     * idRes, as the create methods set it.
     */
    private val menuItemClickListener = { view: View ->
        setItemSelected(view.id)
    }
    /**
     * Whenever a sub id is remembered, setItemSelected and setTabSelected set this to navMenuMyId,
     * so the highlight falls on MY.
     */
    private var lastSelectedMainMenuItemId = -1
    private var lastSelectedSubMenuItemId = -1
    /**
     * Written only by toggleMainMenu.
     */
    private var isExpanded = false
    private var selectionChangeListener: ((String) -> Unit)? = null
    private var analyticsListener: ((TvAnalyticsEventsEnum, Map<AnalyticsKeys, Any?>) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.nav_menu_tv3_layout, this)

        createMainMenu()
        createSubMenu()
        createProfileItem()

        // The when takes the first matching branch, so the order of these checks decides which one
        // handles a focus move.
        viewTreeObserver.addOnGlobalFocusChangeListener { oldFocus, newFocus ->
            when {
                // The layout itself is focusable only while collapsed, so this is focus entering
                // the menu. It expands and forwards focus to the remembered sub item, otherwise
                // the remembered main item, otherwise Home.
                oldFocus != this && newFocus == this -> {
                    toggleMainMenu(true)

                    if (lastSelectedSubMenuItemId != -1) {
                        toggleSubMenu(true)
                        getLastSubMenuSelectedItem()?.requestFocus()
                    } else {
                        getLastMainMenuSelectedItem()?.requestFocus()
                            ?: findViewById<View>(R.id.navMenuHomeId).requestFocus()
                    }
                }
                // Focus moved from a direct child to a view outside the menu, so both levels
                // collapse.
                newFocus?.parent != this && oldFocus?.parent == this -> {
                    toggleMainMenu(false)
                    toggleSubMenu(false)
                }
                // отображение/скрытие подменю для пунктов основного меню
                // если выбираем пункт "Моё", то открываем подменю
                MainMenu.MAIN.any { oldFocus?.id == it.idRes } &&
                    newFocus?.id == MainMenuOption.MY.idRes -> {
                    // Reached when moving from any MAIN item onto MY, for example from Home down
                    // to MY.
                    toggleSubMenu(true)
                    sendEventIfMyMenuOptionFocused(newFocus)
                    // Returning skips the trailing call below, so the MY tracker fires once per
                    // focus move.
                    return@addOnGlobalFocusChangeListener
                }
                // отображение или скрытие подменю при смене фокуса с дочерних элементов подменю
                MainMenu.MAIN.none { newFocus?.id == it.idRes } -> {
                    sendEventIfMyMenuOptionFocused(newFocus)
                    return@addOnGlobalFocusChangeListener
                }
                // Leaving MY for another MAIN item closes the sub-menu. Moves into sub items were
                // already caught by the branch above.
                oldFocus?.id == MainMenuOption.MY.idRes -> {
                    toggleSubMenu(false)
                }
            }
            // Reached by the first three branches and by a MAIN-to-MAIN move that no branch
            // matched.
            sendEventIfMyMenuOptionFocused(newFocus)
        }
    }

    /**
     * Places the MY arrow just after the title text. Example: title left 40, natural width 120 and
     * right 140 gives min(160, 140) = 140, plus the margin converted by px. Hiding the arrow
     * resets its offset to 0.
     */
    private fun showArrowForSubmenuParent(show: Boolean) {
        val menuMy = findViewById<CollapsibleTv3NavMenuItem>(R.id.navMenuMyId)
        val arrowTranslationX = if (show) {
            val textView = menuMy.findViewById<TextView>(R.id.cnmItemTitle)
            // An unspecified measure yields the text's natural width, which can exceed a truncated
            // title's bounds. That is why the result is capped at textView.right.
            textView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)

            (textView.left + textView.measuredWidth)
                .coerceAtMost(textView.right)
                .plus(ARROW_START_MARGIN.px(context))
                .toFloat()
        } else {
            0.0f
        }
        menuMy.findViewById<ImageView>(R.id.cnmArrowImg).apply {
            visibility = if (show) View.VISIBLE else View.GONE
            translationX = arrowTranslationX
        }
    }

    /**
     * The transition starts before any change, so the item toggles and header swaps below animate
     * together. Only opening sends the SHOW event.
     */
    private fun toggleMainMenu(shouldOpen: Boolean) {
        sendMenuOpenAnalyticsEvent(isOpen = shouldOpen)
        TransitionManager.beginDelayedTransition(this@CollapsibleTv3NavMenuLayout,
            TransitionSet().apply {
                ordering = TransitionSet.ORDERING_TOGETHER
                addTransition(ChangeBounds())
                addTransition(Fade())
            })

        isExpanded = shouldOpen

        // Only children that are CollapsibleTv3NavMenuItem are toggled; other children are left as
        // they are.
        this.forEachChild {
            (it as? CollapsibleTv3NavMenuItem)?.toggle(shouldOpen)
        }

        // While open, the highlight is cleared so focus alone marks the current item. Closing puts
        // the highlight back on the remembered main item.
        if (shouldOpen) {
            unselectLastSelectedItem()
        } else {
            selectLastSelectedItem()
        }

        // The collapsed layout itself takes focus, which is what triggers the focus-entered branch
        // of the listener.
        isFocusable = !shouldOpen
        binding.navMenuHeaderExpanded.visibility = if (shouldOpen) View.VISIBLE else View.GONE
        binding.navMenuHeaderCollapsed.visibility = if (shouldOpen) View.GONE else View.VISIBLE
    }

    /**
     * The sub-options container references the ids set in createSubMenu, so its visibility covers
     * all sub items.
     */
    private fun toggleSubMenu(shouldOpen: Boolean) {
        binding.navMenuSubOptionsContainer.visibility = if (shouldOpen) View.VISIBLE else View.GONE
        binding.navMenuDivider.visibility = if (shouldOpen) View.VISIBLE else View.GONE
        // After the pending layout: a title just shown has no bounds yet, which put the arrow on the icon.
        doOnLayout { showArrowForSubmenuParent(shouldOpen) }
        // Called even when the sub-menu is already open, so SHOW_SUB can repeat.
        sendSubMenuOpenAnalyticsEvent(shouldOpen)
    }

    override fun setOnItemSelectedListener(listener: ((String) -> Unit)?) {
        selectionChangeListener = listener
    }

    fun setAnalyticsListener(listener: (TvAnalyticsEventsEnum, Map<AnalyticsKeys, Any?>) -> Unit) {
        analyticsListener = listener
    }

    /**
     * Applies a selection from outside. It sends no analytics, calls no listener and does not move
     * focus. Example: a SECTION_MY id such as subscriptions stores navMenuMyId as the main id and
     * highlights MY.
     */
    override fun setTabSelected(itemIdToSelect: Int) {
        if (MainMenu.SECTION_MY.any { it.idRes == itemIdToSelect }) {
            lastSelectedMainMenuItemId = R.id.navMenuMyId
            lastSelectedSubMenuItemId = itemIdToSelect
        } else {
            lastSelectedMainMenuItemId = itemIdToSelect
            lastSelectedSubMenuItemId = -1
        }
        getSelectedView()?.isSelected = false
        selectLastSelectedItem()
    }

    /** Returns the currently selected child view */
    private fun getSelectedView(): View? {
        return this.children.firstOrNull { it.isSelected }
    }

    /**
     * Used only to find the title for analytics.
     */
    private fun getFocusedView(): View? {
        return this.children.firstOrNull { it.isFocused }
    }

    private fun setItemSelected(itemIdToSelect: Int) {
        // -1 resets the selection
        if (itemIdToSelect == -1) {
            lastSelectedMainMenuItemId = -1
            lastSelectedSubMenuItemId = -1
            return
        }

        // MY itself is never selected. Focus moves to its first sub item, and the listener keeps
        // the sub-menu open because that item is not in MAIN.
        if (itemIdToSelect == R.id.navMenuMyId) {
            findViewById<View>(R.id.navMenuSubscriptionsId).requestFocus()
            return
        }

        val isSubItemSelected = MainMenu.SECTION_MY.any { it.idRes == itemIdToSelect }

        if (isSubItemSelected) {
            lastSelectedMainMenuItemId = R.id.navMenuMyId
            lastSelectedSubMenuItemId = itemIdToSelect
        } else {
            lastSelectedMainMenuItemId = itemIdToSelect
            lastSelectedSubMenuItemId = -1
        }
        // The new highlight is not set here. toggleMainMenu(false) below restores it on the main
        // item, which is MY for sub items.
        getSelectedView()?.isSelected = false

        // If no child has this id, the ids above are still updated but nothing else happens.
        findViewById<View?>(itemIdToSelect)?.let { targetView ->
            val action =
                if (isSubItemSelected) AnalyticsActions.CLICK_SUB else AnalyticsActions.CLICK
            val menuOption = MainMenuOption.entries.firstOrNull { it.idRes == itemIdToSelect }
            // Analytics and the selection listener are called only for ids that match a
            // MainMenuOption. ITEM_NAME is read before collapsing, while the clicked item still
            // has focus.
            menuOption?.let {
                analyticsListener?.invoke(
                    TvAnalyticsEventsEnum.MAIN_NAVIGATION,
                    mapOf(
                        AnalyticsKeys.ACTION to action,
                        AnalyticsKeys.TAB_TITLE to context.getString(menuOption.titleRes),
                        AnalyticsKeys.TAB_ID to menuOption.idRes,
                        AnalyticsKeys.ITEM_NAME to getCurrentFocusedMenuItemTitle()
                    )
                )

                navigationMenuTracker.onMenuItemSelected(menuOption.tag)
                selectionChangeListener?.invoke(menuOption.tag)
            }
            // After collapsing, focus is cleared from the item and searched for to the right of
            // the menu, handing it to the content.
            toggleMainMenu(false)
            toggleSubMenu(false)
            targetView.clearFocus()
            this.focusSearch(View.FOCUS_RIGHT)?.requestFocus(View.FOCUS_RIGHT)
        }
    }

    /**
     * Returns null when nothing is remembered or no direct child has that id. Callers then fall
     * back to Home.
     */
    private fun getLastMainMenuSelectedItem(): View? {
        if (lastSelectedMainMenuItemId == -1) return null
        return this.children.firstOrNull { it.id == lastSelectedMainMenuItemId }
    }

    private fun getLastSubMenuSelectedItem(): View? {
        if (lastSelectedSubMenuItemId == -1) return null
        return this.children.firstOrNull { it.id == lastSelectedSubMenuItemId }
    }

    /**
     * Returns true when back was consumed. When expanded, focus in a sub item returns to MY. Focus
     * in the main menu collapses the menu but returns false, so the caller still handles back.
     * When collapsed, back expands and restores focus like the focus-entered branch.
     */
    override fun onBackPressed(): Boolean {
        if (isExpanded) {
            // в подменю
            if (findFocus() is CollapsibleTv3NavMenuSubItem) {
                findViewById<View>(R.id.navMenuMyId).requestFocus()
                return true
            }

            // в основном меню, сворачиваем
            if (findFocus() is CollapsibleTv3NavMenuItem) {
                toggleMainMenu(false)
                toggleSubMenu(false)
            }
            return false
        }

        if (lastSelectedSubMenuItemId != -1) {
            toggleMainMenu(true)
            toggleSubMenu(true)
            getLastSubMenuSelectedItem()?.requestFocus()
        } else {
            toggleMainMenu(true)
            getLastMainMenuSelectedItem()?.requestFocus()
                ?: findViewById<View>(R.id.navMenuHomeId).requestFocus()
        }
        return true
    }


    private fun sendSubMenuOpenAnalyticsEvent(isOpen: Boolean) {
        if (isOpen) {
            analyticsListener?.invoke(
                TvAnalyticsEventsEnum.MAIN_NAVIGATION,
                mapOf(
                    AnalyticsKeys.ACTION to AnalyticsActions.SHOW_SUB,
                    AnalyticsKeys.ITEM_NAME to getCurrentFocusedMenuItemTitle()
                )
            )
        }
    }

    private fun sendMenuOpenAnalyticsEvent(isOpen: Boolean) {
        if (isOpen) {
            analyticsListener?.invoke(
                TvAnalyticsEventsEnum.MAIN_NAVIGATION,
                mapOf(AnalyticsKeys.ACTION to AnalyticsActions.SHOW)
            )
        }
    }

    /**
     * MY is reported to the tracker on focus, without the selection listener, since focusing MY
     * only opens its sub-menu.
     */
    private fun sendEventIfMyMenuOptionFocused(focusedView: View?) {
        if (focusedView?.id == MainMenuOption.MY.idRes) {
            navigationMenuTracker.onMenuItemSelected(MainMenuOption.MY.tag)
        }
    }

    /**
     * Prefers the focused child's title and falls back to the last main selection. Returns null if
     * neither id maps to an option.
     */
    private fun getCurrentFocusedMenuItemTitle(): String? {
        val title = MainMenuOption.getTitleResByResId(getFocusedView()?.id)
            ?.let { context.getString(it) }

        return title ?: MainMenuOption.getTitleResByResId(lastSelectedMainMenuItemId)?.let {
            context.getString(it)
        }
    }

    private fun unselectLastSelectedItem() {
        getSelectedView()?.isSelected = false
    }

    private fun selectLastSelectedItem() {
        getLastMainMenuSelectedItem()?.isSelected = true
    }

    /**
     * Every iteration creates a fresh iterator over direct children, so the sequence can be walked
     * repeatedly.
     */
    private val ViewGroup.children: Sequence<View>
        get() = object : Sequence<View> {
            override fun iterator(): Iterator<View> {
                return this@children.iterator()
            }
        }

    private fun ViewGroup.forEachChild(block: (child: View) -> Unit) {
        for (i in 0 until childCount) {
            block(getChildAt(i))
        }
    }

    /**
     * Walks children by index and reads childCount on each call.
     */
    private fun ViewGroup.iterator(): MutableIterator<View> = object : MutableIterator<View> {
        private var index = 0

        override fun hasNext(): Boolean {
            return index < childCount
        }

        override fun next(): View {
            return getChildAt(index++) ?: throw IndexOutOfBoundsException()
        }

        // Decrements first so the next call returns the child that shifted into the removed slot.
        // It must follow a call to next.
        override fun remove() {
            removeViewAt(--index)
        }
    }

    // создание основного меню
    private fun createMainMenu() {
        // PROFILE is skipped because createProfileItem adds it separately, pinned to the bottom.
        val mainMenuIds = arrayListOf<Int>()
        MainMenu.MAIN.filter { it != MainMenuOption.PROFILE }
            .forEach {
                val menuItem = CollapsibleTv3NavMenuItem(context).apply {
                    bind(it)
                    setOnClickListener(menuItemClickListener)
                    id = it.idRes
                }
                mainMenuIds.add(menuItem.id)
                addView(menuItem)
            }

        // Lets the options container helper treat these children as one group.
        binding.navMenuOptionsContainer.referencedIds = mainMenuIds.toIntArray()
    }

    // создание подменю
    private fun createSubMenu() {
        val subMenuIds = arrayListOf<Int>()
        MainMenu.SECTION_MY.forEach {
            val menuItem = CollapsibleTv3NavMenuSubItem(context).apply {
                bind(it)
                setOnClickListener(menuItemClickListener)
                id = it.idRes
            }
            subMenuIds.add(menuItem.id)
            // Left from any sub item returns to MY.
            menuItem.nextFocusLeftId = R.id.navMenuMyId
            addView(menuItem)
        }
        // Up from subscriptions goes to view history, and down from view history goes to
        // subscriptions.
        findViewById<View>(R.id.navMenuSubscriptionsId).nextFocusUpId =
            R.id.navMenuViewHistoryId
        findViewById<View>(R.id.navMenuViewHistoryId).nextFocusDownId =
            R.id.navMenuSubscriptionsId

        // Right from MY enters the sub-menu at subscriptions, the same target a click on MY uses.
        findViewById<View>(R.id.navMenuMyId).nextFocusRightId =
            R.id.navMenuSubscriptionsId
        binding.navMenuSubOptionsContainer.referencedIds = subMenuIds.toIntArray()
    }

    private fun createProfileItem() {

        val profileMenuItem = CollapsibleTv3NavProfileMenuItem(context).apply {
            bind(MainMenuOption.PROFILE)
            setOnClickListener(menuItemClickListener)
            id = MainMenuOption.PROFILE.idRes
        }
        addView(profileMenuItem)

        // Cloning after addView captures the existing constraints along with the new child, so
        // applying the set keeps the other items' layout.
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        constraintSet.connect(
            profileMenuItem.id,
            ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0
        )
        constraintSet.connect(
            profileMenuItem.id,
            ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0
        )
        constraintSet.applyTo(this)
    }

    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        // A saved sub id takes priority because restore maps it back to MY through setTabSelected.
        val renritecSavedState =
            CollapsibleNavMenuState(superState, Bundle())
        // A remembered sub-item is saved first. While expanded the highlight is cleared, so the
        // last main id is saved instead.
        renritecSavedState.selectedItem = if (lastSelectedSubMenuItemId != -1) {
            lastSelectedSubMenuItemId
        } else {
            // The highlighted child is preferred, falling back to the remembered main id. -1 means
            // nothing is saved.
            getSelectedView()?.id ?: lastSelectedMainMenuItemId
        }
        renritecSavedState.expanded = isExpanded
        return renritecSavedState
    }

    /**
     * The saved id first becomes the main id, and setTabSelected remaps a sub id to MY. The saved
     * expansion is then applied. Restoring expanded sends a SHOW event.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is CollapsibleNavMenuState) {
            super.onRestoreInstanceState(state.superState)
            lastSelectedMainMenuItemId = state.selectedItem
            // Skipped while already expanded, since the highlight stays cleared when open.
            if (state.selectedItem != -1 && !isExpanded) {
                setTabSelected(state.selectedItem)
            }
            toggleMainMenu(state.expanded)
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    private companion object {
        /**
         * A raw value turned into pixels with px before being added to the arrow offset.
         */
        private const val ARROW_START_MARGIN = 16
    }

}
