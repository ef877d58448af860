/*
 * Reports which feed items a RecyclerView has shown, sending them to a ScrollEventHandler or the
 * analytics logger according to the ScrollSource given at construction. The init block injects
 * dependencies and registers a one-shot child-attach listener, so the first report fires when
 * content first appears. After that, onScrolled drives showcase and tab-item reports, and
 * onScrollStateChanged drives recommendation reports. The recommendation path needs a fixed order:
 * handleRecScrollStarted saves the completely visible range, and handleRecScrollFinished later
 * compares it with the current range. Positions come only from Grid or Linear layout managers;
 * with any other manager they are null and nothing is reported.
 */
package ru.renritec.rutubecore.ui.listeners.recycler

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.renritec.rutubecore.analytics.FeedRecCard
import ru.renritec.rutubecore.analytics.interfaces.IMainAppAnalyticsLogger
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.feeditems.InlineFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.FeedAdapter

/**
 * Adapter positions from the layout manager are used directly as indices into adapter.mItems.
 */
@Deprecated("Use RecyclerViewAnalyticsScrollListener instead")
class RecyclerScrollListener(
    private val adapter: FeedAdapter,
    val recyclerView: RecyclerView,
    private val scrollSource: ScrollSource?,
) : RecyclerView.OnScrollListener(), KoinComponent {

    /**
     * Read once at construction, so a layout manager set or replaced on the RecyclerView later is
     * never seen here; if none was set yet, every position lookup returns null.
     */
    private val recyclerLayoutManager: RecyclerView.LayoutManager? =
        recyclerView.layoutManager


    /**
     * Set by RtApp.component.inject in init, before any handler can run; dagger.Lazy creates the
     * ScrollEventHandler on the first get() call.
     */
    @Inject
    internal lateinit var eventReducer: dagger.Lazy<ScrollEventHandler>
    private val mainAppAnalyticsLogger: IMainAppAnalyticsLogger by inject()

    /**
     * Range saved when a drag starts; -1 marks an unknown position, and handleRecScrollFinished
     * reports nothing while either value is negative.
     */
    private var firstItemBeforeScroll: Int = 0
    private var lastItemBeforeScroll: Int = 0

    /**
     * Recommendation sources react to scroll-state changes, and the other sources react to every
     * scroll delta.
     */
    sealed class ScrollSource {
        object RecommendationMain : ScrollSource()
        data class ShowCaseMain(val tabName: String) : ScrollSource()
        data class Bubble(val tabName: String) : ScrollSource()
        data class CommonFeed(val slug: String?, val tabName: String) : ScrollSource()
        object RecommendationFeed : ScrollSource()
    }

    init {
        RtApp.component.inject(this)
        when (scrollSource) {
            is ScrollSource.ShowCaseMain -> {
                addInitialDataListener {
                    handleShowCaseVerticalScroll()
                    handleMainNavScroll(scrollSource.tabName, true)
                }
            }
            is ScrollSource.RecommendationMain, is ScrollSource.RecommendationFeed -> {
                // Calling start and finish back to back makes the before and after ranges equal,
                // so the first report covers exactly the items visible on first layout.
                addInitialDataListener {
                    handleRecScrollStarted()
                    handleRecScrollFinished()
                }
            }
            is ScrollSource.Bubble -> {
                addInitialDataListener {
                    handleMainNavScroll(scrollSource.tabName, true)
                }
            }
            is ScrollSource.CommonFeed -> {
                addInitialDataListener {
                    handleCommonFeedScroll(true, scrollSource.slug, scrollSource.tabName)
                }
            }
            // With a null source no initial listener is added, and the scroll callbacks below do
            // nothing.
            null -> Unit
        }
    }

    /**
     * Each call adds its own listener, so two calls run both actions on the same first attach.
     */
    fun addInitialDataListener(initialAction: () -> Unit) {
        // Runs the initial action once the first child is attached, then stops listening
        recyclerView.addOnChildAttachStateChangeListener(
            object : RecyclerView.OnChildAttachStateChangeListener {
                override fun onChildViewAttachedToWindow(view: View) {
                    initialAction()
                    recyclerView.removeOnChildAttachStateChangeListener(this)
                }

                override fun onChildViewDetachedFromWindow(view: View) {}
            }
        )
    }

    /**
     * A dy of zero counts as forward, so a callback without vertical movement reports the last
     * fully visible item.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        when (scrollSource) {
            is ScrollSource.ShowCaseMain -> {
                handleShowCaseVerticalScroll()
                handleMainNavScroll(scrollSource.tabName, dy >= 0)
            }
            is ScrollSource.Bubble -> {
                handleMainNavScroll(scrollSource.tabName, dy >= 0)
            }
            is ScrollSource.CommonFeed -> {
                handleCommonFeedScroll(
                    fwdDirection = dy >= 0,
                    scrollSource.slug,
                    bubbleName = scrollSource.tabName
                )
            }
            else -> {}
        }
    }

    /**
     * Only the recommendation sources use state changes; their reports come from whole gestures,
     * not from each delta.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        when (scrollSource) {
            is ScrollSource.RecommendationFeed, is ScrollSource.RecommendationMain -> {
                handleScrollState(newState)
            }
            else -> {}
        }
    }

    /**
     * SETTLING is ignored, so after a fling the range saved at drag start is compared with the
     * range at final idle.
     */
    fun handleScrollState(newState: Int) {
        when (newState) {
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                handleRecScrollStarted()
            }

            RecyclerView.SCROLL_STATE_IDLE -> {
                handleRecScrollFinished()
            }
        }
    }

    /**
     * findLastCompletelyVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when no item is
     * fully visible, so callers filter out negative values.
     */
    fun getLastItemPosition(): Int? {
        return when (recyclerLayoutManager) {
            is GridLayoutManager -> recyclerLayoutManager.findLastCompletelyVisibleItemPosition()
            is LinearLayoutManager -> recyclerLayoutManager.findLastCompletelyVisibleItemPosition()
            else -> null
        }
    }

    fun getFirstVisibleItem(): Int? {
        return when (recyclerLayoutManager) {
            is GridLayoutManager -> recyclerLayoutManager.findFirstCompletelyVisibleItemPosition()
            is LinearLayoutManager -> recyclerLayoutManager.findFirstCompletelyVisibleItemPosition()
            else -> null
        }
    }

    /**
     * A missing position is saved as -1, which blocks the next finish report.
     */
    fun handleRecScrollStarted() {
        firstItemBeforeScroll = getFirstVisibleItem() ?: -1
        lastItemBeforeScroll = getLastItemPosition() ?: -1
    }

    /**
     * Direction comes from the first visible position: forward covers firstBefore..lastAfter, and
     * backward covers firstAfter..lastBefore, reversed into the order items came into view.
     */
    fun handleRecScrollFinished() {
        if (firstItemBeforeScroll < 0 || lastItemBeforeScroll < 0) {
            return
        }
        val firstItemAfterScroll = getFirstVisibleItem()?.takeIf { it >= 0 } ?: return
        val lastItemAfterScroll = getLastItemPosition()?.takeIf { it >= 0 } ?: return
        // Example: before 2..5 and after 6..9 give range 2..9; before 2..5 and after 0..3 give
        // range 0..5, reversed.
        val list = if (firstItemAfterScroll >= firstItemBeforeScroll) {
            adapter.mItems.getRecCardSublist(
                start = firstItemBeforeScroll,
                end = lastItemAfterScroll.coerceAtMost(adapter.mItems.size),
            )
        } else {
            adapter.mItems.getRecCardSublist(
                start = firstItemAfterScroll,
                end = lastItemBeforeScroll.coerceAtMost(adapter.mItems.size)
            )
                .reversed()
        }
        // Main recommendations go to the event handler and feed recommendations go to the logger;
        // any other source drops the list.
        when (scrollSource) {
            is ScrollSource.RecommendationMain -> {
                eventReducer.get().showedRecommendationsMain(list)
            }
            is ScrollSource.RecommendationFeed -> {
                mainAppAnalyticsLogger.recBlockFeedShowed(list)
            }

            else -> {}
        }
    }

    /**
     * The end bound adds CHECK_SHOWCASE_REC_EXCLUSIVE because subList excludes its end, so first 3
     * and last 7 give subList(3, 8), which covers positions 3..7; the end is capped at the list
     * size.
     */
    fun handleShowCaseVerticalScroll() {
        val firstItem = getFirstVisibleItem()?.takeIf { it >= 0 } ?: return
        val lastItem = getLastItemPosition()?.takeIf { it >= 0 } ?: return
        // Recommendations block is visible if an inline item with the recommendations title is on screen
        val recCard = adapter.mItems.subList(
            firstItem,
            (lastItem + CHECK_SHOWCASE_REC_EXCLUSIVE).coerceAtMost(
                adapter.mItems.size
            )
        )
            .firstOrNull {
                // firstOrNull stops at the first item with this name, so if that item is not an
                // InlineFeedItem the cast gives null, even when a later item would match.
                it.feedSource?.name == "Рекомендуем"
            } as? InlineFeedItem

        // Sent on every scroll callback, so repeated identical values are expected.
        eventReducer.get().recommendationsVisible(recCard != null)
    }

    /**
     * Forward scrolling reports the last fully visible item and backward scrolling the first; an
     * item without feedSource gets an empty name.
     */
    fun handleMainNavScroll(bubbleName: String, fwdDirection: Boolean) {
        val itemPosition = mapDirectionToPositionOrNull(fwdDirection) ?: return
        val item = adapter.mItems[itemPosition]
        eventReducer.get().mainTabItemShowed(
            MainBlockScrollSource(
                bubbleName = bubbleName,
                itemName = item.feedSource?.name ?: "",
                index = itemPosition,
                cellStyle = item.cellStyle
            )
        )
    }

    /**
     * Same as handleMainNavScroll, but builds a CommonBlockScrollSource that also carries the
     * slug, passed as the last positional argument.
     */
    fun handleCommonFeedScroll(fwdDirection: Boolean, slug: String?, bubbleName: String) {
        val itemPosition = mapDirectionToPositionOrNull(fwdDirection) ?: return
        val item = adapter.mItems[itemPosition]
        eventReducer.get().commonFeedTabItemShowed(
            CommonBlockScrollSource(
                bubbleName = bubbleName,
                itemName = item.feedSource?.name ?: "",
                index = itemPosition,
                cellStyle = item.cellStyle,
                slug
            )
        )
    }

    /**
     * The bounds check guards the mItems[position] lookups in both callers; for example, with 10
     * items, position 10 or -1 gives null.
     */
    fun mapDirectionToPositionOrNull(fwdDirection: Boolean): Int? {
        val itemPosition =
            if (fwdDirection) getLastItemPosition() else getFirstVisibleItem()
        if (itemPosition == null || itemPosition < 0 || itemPosition >= adapter.mItems.size) return null
        return itemPosition
    }

    companion object {
        private const val CHECK_SHOWCASE_REC_EXCLUSIVE = 1
    }
}

/**
 * Indices count only the DefaultFeedItem entries, not adapter positions, and the range is
 * inclusive. For example, with [Default, Other, Default] and range 1..1, the third item is
 * returned with index 1. If start > end, the result is empty.
 */
fun List<FeedItem>.getRecCardSublist(
    start: Int,
    end: Int
): List<FeedRecCard> =
    filterIsInstance<DefaultFeedItem>()
        .mapIndexedNotNull { itemIndex, item ->
            if (itemIndex in start..end) {
                // The index in each card is the filtered DefaultFeedItem index; a missing title or
                // id becomes an empty string.
                FeedRecCard(
                    itemIndex,
                    item.resource.title ?: "",
                    item.resource.id ?: ""
                )
            } else {
                null
            }
        }

/**
 * The layoutManager argument is used only for this null check, because the listener reads
 * recyclerView.layoutManager itself when it is built.
 */
fun RecyclerView.addCustomScrollListener(
    adapter: FeedAdapter?,
    layoutManager: RecyclerView.LayoutManager?,
    scrollSource: RecyclerScrollListener.ScrollSource?
) {
    if (adapter == null || layoutManager == null) {
        return
    }
    addOnScrollListener(RecyclerScrollListener(adapter, this, scrollSource))
}
