/*
 * Snapshots the visible item range when a RecyclerView scroll starts and, once the scroll settles,
 * sends the tracker a span covering both the old and the new visible ranges. The two snapshot
 * fields are shared between the start and finish steps, so a finish without a snapshot from a
 * start does nothing. Besides real scrolls, the first visible layout and onItemsRecycled run start
 * and finish back to back, which reports just the items currently visible.
 */
package ru.renritec.multiplatform.shared.analytics.listtracker

import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.crashlytics.FirebaseCrashlytics

internal class RecyclerViewAnalyticsScrollListenerImpl(
    recyclerView: RecyclerView,
    private val listTracker: AnalyticsScrollListTracker
) : RecyclerViewAnalyticsScrollListener() {

    /**
     * Set on the first start state and cleared on idle, so repeated dragging or settling states
     * don't take a new snapshot mid-scroll.
     */
    private var isScrolling: Boolean = false
    @Volatile
    private var firstItemBeforeScroll: Int? = null
    @Volatile
    private var lastItemBeforeScroll: Int? = null
    /**
     * Holds the previous state, which isScrollStarted reads before it is overwritten at the end of
     * onScrollStateChanged.
     */
    private var lastScrollState = RecyclerView.SCROLL_STATE_IDLE

    init {
        // Таск отправки обработок на момент запуска рисования, когда все view уже выбраны
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val layoutManager = recyclerView.layoutManager
                if (layoutManager != null) {
                    val itemCount = layoutManager.childCount
                    // Until the view is visible and has laid-out children, the listener stays
                    // registered and runs again on the next layout.
                    if (recyclerView.visibility == View.VISIBLE && itemCount > 0) {
                        onScrollStarted(recyclerView)
                        // With no scroll between start and finish, firstNew equals firstOld, so
                        // the range is just the visible items.
                        onScrollFinished(recyclerView)
                        recyclerView.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    }
                }
            }
        })
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (isScrollStarted(newState)) {
            if (isScrolling.not()) {
                isScrolling = true
                onScrollStarted(recyclerView)
            }
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE && isScrolling) {
            isScrolling = false
            onScrollFinished(recyclerView)
        }
        lastScrollState = newState
    }

    override fun onItemsRecycled(recycler: RecyclerView) {
        onScrollStarted(recycler)
        onScrollFinished(recycler)
    }

    override fun clearCachedScrollPosition() {
        listTracker.clearCachedScrollPosition()
    }

    /**
     * Settling counts as a start only when it comes straight from idle; settling after a drag
     * continues the same scroll.
     */
    private fun isScrollStarted(newState: Int): Boolean {
        return newState == RecyclerView.SCROLL_STATE_DRAGGING ||
                lastScrollState == RecyclerView.SCROLL_STATE_IDLE &&
                newState == RecyclerView.SCROLL_STATE_SETTLING
    }

    /**
     * Layout managers outside the linear family give null, so onScrollFinished sends nothing.
     */
    private fun getFirstVisibleItem(recyclerView: RecyclerView): Int? {
        val layoutManager = recyclerView.layoutManager
        try {
            return when (layoutManager) {
                is GridLayoutManager -> layoutManager.findFirstVisibleItemPosition()
                is LinearLayoutManager -> layoutManager.findFirstVisibleItemPosition()
                else -> null
            }
        } catch (e: Exception) {
            // The failure is recorded to Crashlytics and treated as no position.
            FirebaseCrashlytics.getInstance().recordException(RecyclerGetVisibleItemException(e))
        }
        return null
    }

    private fun getLastVisibleItem(recyclerView: RecyclerView): Int? {
        val layoutManager = recyclerView.layoutManager
        try {
            return when (layoutManager) {
                is GridLayoutManager -> layoutManager.findLastVisibleItemPosition()
                is LinearLayoutManager -> layoutManager.findLastVisibleItemPosition()
                else -> null
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(RecyclerGetVisibleItemException(e))
        }
        return null
    }

    private fun onScrollStarted(recyclerView: RecyclerView) {
        firstItemBeforeScroll = getFirstVisibleItem(recyclerView)
        lastItemBeforeScroll = getLastVisibleItem(recyclerView)
    }

    /**
     * Any missing snapshot or position stops here without tracking.
     */
    private fun onScrollFinished(recyclerView: RecyclerView) {
        val firstOld = firstItemBeforeScroll ?: return
        val lastOld = lastItemBeforeScroll ?: return
        val firstNew = getFirstVisibleItem(recyclerView) ?: return
        val lastNew = getLastVisibleItem(recyclerView) ?: return

        // Scrolling down, old 0..4 and new 3..7 give 0..7; scrolling up, old 10..14 and new 6..10
        // give 6..14.
        val rangeOld = if (firstNew >= firstOld) {
            firstOld..lastNew
        } else {
            firstNew..lastOld
        }

        listTracker.track(rangeOld)
    }
}
