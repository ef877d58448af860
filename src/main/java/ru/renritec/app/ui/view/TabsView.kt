/*
 * Shows a horizontal row of tab buttons and keeps track of which tab is current. The adapter holds
 * the tab list and the current tab id. A click changes that id, redraws the old and new tabs, and
 * passes the click to a parent listener and to analytics. Focus coming from outside enters through
 * requestFocus, which unblocks the children and moves focus to the current tab. focusSearch blocks
 * the children again once focus leaves the row. A global focus listener, registered only while the
 * view is attached, centers each focused tab and sends a SHOW event when focus enters the row.
 */
package ru.renritec.app.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.FocusFixedLinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.min
import ru.renritec.analytics.old.core.model.actions.AnalyticsActions
import ru.renritec.analytics.old.core.model.keys.AnalyticsKeys
import ru.renritec.app.R
import ru.renritec.app.manager.analytics.AnalyticsListener
import ru.renritec.app.manager.analytics.models.TvAnalyticsEventsEnum
import ru.renritec.app.ui.view.feed.FeedView
import ru.renritec.rutubecore.network.style.dpToPx
import ru.renritec.rutubeapi.network.utils.toPx
import ru.renritec.rutubecore.model.feeditems.tv.TabsFeedItem
import ru.renritec.rutubecore.model.tab.TvTab
import ru.renritec.uikit.utils.getPx

class TabsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    companion object {

        private const val SEARCH_TAB_NAME = "Поиск"

        /**
         * Left padding of every tab after the first, and right padding of text tabs.
         */
        private const val TAB_HALF_PADDING_DP = 12
        private const val MIN_TAB_PADDING_DP = 10
        /**
         * Icon width and height in dp.
         */
        private const val ICON_TAB_SIZE = 20

        private const val ANIMATION_DURATION = 150L

        /**
         * Upper limit only; calculateScale returns less for wide tabs.
         */
        private const val FOCUSED_DEFAULT_TAB_SCALE = 1.2f
    }

    /**
     * Zero until the first focus animation has run, so the first scale change happens at once;
     * later ones use ANIMATION_DURATION.
     */
    private var currentAnimDuration: Long = 0
    private val tabLayoutManager: FocusFixedLinearLayoutManager
    private val snapHelper = RecyclerViewSnapHelper()
    private val focusListener: ViewTreeObserver.OnGlobalFocusChangeListener

    init {
        tabLayoutManager = FocusFixedLinearLayoutManager(context, HORIZONTAL, false)
        layoutManager = tabLayoutManager
        // Starting blocked means focus arriving from outside goes through the overridden
        // requestFocus, which then picks the current tab.
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        adapter = Adapter(context)
        setHasFixedSize(true)

        // Keeps the focused tab centered and reports when focus enters the tabs from outside
        focusListener =
            ViewTreeObserver.OnGlobalFocusChangeListener { oldFocus, newFocus ->
                if (newFocus != null && newFocus.parent == this) {
                    // True when focus came from something other than a direct child, including no
                    // previous focus; the snap helper receives the inverse as its last argument.
                    val fromExternal = oldFocus?.parent != this
                    val scrollDirection = RecyclerViewSnapHelper.SnapDirection.CENTER

                    snapHelper.tryScrollRecyclerToFocus(
                        this@TabsView,
                        newFocus,
                        scrollDirection,
                        0,
                        !fromExternal
                    )

                    // SHOW is sent only when focus enters the row, never for moves between tabs.
                    if (oldFocus?.parent != this) {
                        (parent as? AnalyticsListener)?.sendAnalyticsEvent(
                            TvAnalyticsEventsEnum.FAST_FILTER,
                            mapOf(AnalyticsKeys.ACTION to AnalyticsActions.SHOW)
                        )
                    }
                }
            }
    }

    /**
     * Focuses the holder at position if it is laid out. Otherwise it scrolls that position in with
     * an offset of half the view width and retries on a posted callback. It reports true either
     * way, including when focus is left to the retry.
     */
    private fun focusViewHolder(position: Int): Boolean {
        val viewHolder = findViewHolderForAdapterPosition(position)
        viewHolder?.itemView?.let { it.requestFocus() } ?: run {
            // The holder is not laid out yet: scroll to it and retry on the next frame
            tabLayoutManager.scrollToPositionWithOffset(position, width / 2)
            // A zero delay still defers the retry until after the current layout pass; exceptions
            // from the retry are swallowed.
            postDelayed({ try { focusViewHolder(position) } catch (e: Exception) { } }, 0L)
        }

        return true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnGlobalFocusChangeListener(focusListener)
    }

    override fun onDetachedFromWindow() {
        // Removed before super so the listener gets no callbacks after the view is detached.
        viewTreeObserver.removeOnGlobalFocusChangeListener(focusListener)
        super.onDetachedFromWindow()
    }

    fun setData(item: TabsFeedItem) {
        (adapter as Adapter).setData(item)
    }

    /**
     * Position of the tab whose uniqueId equals currentTabId, for example 1 for ids [5, 7, 9] with
     * current id 7. It is null when there is no adapter of this type, no current id, or no match.
     */
    private val currentTabIndex: Int?
        get() {
            val adapter = adapter as? Adapter ?: return null
            val index =
                adapter.tabs.indexOfFirst { it.uniqueId == adapter.currentTabId }
                    .takeIf { it != -1 } ?: return null
            return index
        }

    inner class Adapter(private val context: Context) : RecyclerView.Adapter<TabViewHolder>() {

        /**
         * One shared non-null payload marks both notifications as partial changes; with no
         * payload-aware bind, each still runs the full onBindViewHolder.
         */
        private val payload = Any()
        var tabs: List<TvTab> = emptyList()
        var currentTabId: Long? = null
        var item: TabsFeedItem? = null

        val onTabClicked = { tab: TvTab, position: Int, type: Int ->
            if (position != -1) {
                // Read before currentTabId changes so the previously selected tab is redrawn; with
                // no current tab, position 0 is redrawn instead.
                val oldFocusedPosition = currentTabIndex ?: 0
                currentTabId = tab.uniqueId
                notifyItemChanged(oldFocusedPosition, payload)
                notifyItemChanged(position, payload)
                (parent as? FeedView.FeedItemClickListener)?.onItemClicked(item!!, tab, position, type)
                (parent as? AnalyticsListener)?.sendAnalyticsEvent(
                    TvAnalyticsEventsEnum.FAST_FILTER,
                    mapOf(
                        AnalyticsKeys.ACTION to AnalyticsActions.CLICK,
                        AnalyticsKeys.TAB_TITLE to tab.name,
                        AnalyticsKeys.TAB_ID to tab.uniqueId,
                        AnalyticsKeys.LIST_POSITION to position,
                    )
                )

                // The tab whose name equals SEARCH_TAB_NAME also sends a separate search event
                // carrying the feed item's channelId.
                if (tab.name == SEARCH_TAB_NAME) {
                    (parent as? AnalyticsListener)?.sendAnalyticsEvent(
                        TvAnalyticsEventsEnum.SEARCH_CHANNEL,
                        mapOf(
                            AnalyticsKeys.ACTION to AnalyticsActions.SEARCH_CLICK,
                            AnalyticsKeys.CHANNEL_ID to item?.channelId
                        )
                    )
                }
            }
            Unit
        }

        @SuppressLint("NotifyDataSetChanged")
        fun setData(feedItem: TabsFeedItem) {
            // Tabs are replaced only when the list differs by equals; the same list with a new
            // currentTabId or item is ignored.
            if (tabs != feedItem.tabs) {
                this.item = feedItem
                tabs = feedItem.tabs
                // Falls back to the first tab's id, or null when the list is empty.
                currentTabId = feedItem.currentTabId ?: feedItem.tabs.firstOrNull()?.uniqueId
                notifyDataSetChanged()
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): TabViewHolder {
            val holder = TabViewHolder(Button(context, null, 0, R.style.TabStyle))

            holder.getButton()?.apply {
                setOnClickListener {
                    val position = holder.bindingAdapterPosition
                    val tabIndex = currentTabIndex

                    // Clicks on the tab that is already current are ignored, as are clicks on
                    // holders without a position.
                    if (position != RecyclerView.NO_POSITION && (tabIndex == null || position != tabIndex)) {
                        onTabClicked(tabs[position], position, 1)
                    }
                }
                // The scale follows focus, not selection.
                setOnFocusChangeListener { _, hasFocus ->
                    updateFocusedTabSize(this, hasFocus)
                }
            }

            return holder
        }

        override fun getItemCount(): Int = tabs.count()

        override fun onBindViewHolder(
            holder: TabViewHolder,
            position: Int
        ) {

            holder.getButton()?.apply {

                setupTabsSize(this, position)

                val tabIndex = currentTabIndex
                // Only the tab at currentTabIndex is marked selected; every other bound tab is
                // cleared.
                isSelected = tabIndex != null && position == tabIndex
            }
        }

        private fun updateFocusedTabSize(button: Button, hasFocus: Boolean) {
            val scale = button.getScale(hasFocus)

            button.animate()
                .setDuration(currentAnimDuration)
                .scaleX(scale)
                .scaleY(scale)
                .start()

            currentAnimDuration = ANIMATION_DURATION
        }

        private fun setupTabsSize(button: Button, pos: Int) {
            // The first tab gets no left padding so it sits flush with the row's start.
            val tabHorizontalPadding = if (pos == 0) 0 else TAB_HALF_PADDING_DP

            button.layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getPx(48))

            // Icon tabs show only the drawable with left padding; text tabs clear any drawable and
            // pad both sides.
            tabs[pos].icon?.let { iconId ->
                val img = ContextCompat.getDrawable(context, iconId)
                img?.setBounds(0, 0, dpToPx(ICON_TAB_SIZE), dpToPx(ICON_TAB_SIZE))
                button.setCompoundDrawables(img, null, null, null)
                button.text = ""
                button.setPadding(dpToPx(tabHorizontalPadding), 0, 0, 0)
            } ?: run {
                button.setCompoundDrawables(null, null, null, null)
                button.setPadding(dpToPx(tabHorizontalPadding), 0, dpToPx(TAB_HALF_PADDING_DP), 0)
                button.text = tabs[pos].name
            }
        }

        private fun Button.getScale(isSelected: Boolean): Float =
            if (isSelected) calculateScale() else 1.0f

        // Grows the tab by a fixed spacing on each side, capped at the default focused scale
        private fun Button.calculateScale(): Float {
            // Width is zero before the button is laid out, so the default scale is used then. If
            // spaceBetween comes to 28 px, a 200 px tab gives 256/200 = 1.28, capped to 1.2. A 400
            // px tab gives 456/400 = 1.14.
            return if (width != 0) {
                val spaceBetween = 14.toPx()
                return min(
                    FOCUSED_DEFAULT_TAB_SCALE,
                    (width + spaceBetween * 2f) / width.toFloat()
                )
            } else {
                FOCUSED_DEFAULT_TAB_SCALE
            }
        }
    }

    inner class TabViewHolder(button: Button) : ViewHolder(button) {
        /**
         * Null only if the item view is not a Button; holders created here always wrap one.
         */
        fun getButton(): Button? = itemView as? Button
    }

    override fun focusSearch(
        focused: View?,
        direction: Int
    ): View? {
        val view = super.focusSearch(focused, direction) ?: return null

        // When focus moves to something outside any tab, descendants are blocked again so the next
        // entry passes through requestFocus.
        if (findContainingItemView(view) == null) {
            descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        }

        return view
    }

    override fun requestFocus(
        direction: Int,
        previouslyFocusedRect: Rect?
    ): Boolean {
        // Unblocks the children first so the current tab can take focus; with no current tab,
        // normal RecyclerView focus handling applies.
        descendantFocusability = FOCUS_AFTER_DESCENDANTS

        return currentTabIndex?.let(::focusViewHolder)
            ?: super.requestFocus(direction, previouslyFocusedRect)
    }
}
