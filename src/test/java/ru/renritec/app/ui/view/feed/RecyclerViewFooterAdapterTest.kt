/*
 * Wraps a ten-item adapter in the footer adapter. The first test records observer events as the
 * footer flags are set. The first set inserts a row at position 10. Each later set, whether a
 * different flag or the same one again, reports a change at 10 and leaves 11 items. The second
 * test attaches the footer to a list and checks that a move sent through the inner adapter arrives
 * unchanged.
 */
package ru.renritec.app.ui.view.feed

import android.app.Application
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The feed's footer row after ten items: shown, it is inserted once; switched between loader and scroll-up, it changes in place. A wrapped move reaches the list. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecyclerViewFooterAdapterTest {
    /**
     * The inner adapter stub has ten items, and creating a holder throws. The tests therefore only
     * watch notifications and never need a row built.
     */
    private val items = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = 10
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = throw UnsupportedOperationException()
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
    }

    @Test
    fun switchingTheFooterChangesItsRow() {
        val footer = RecyclerViewFooterAdapter(items, null, null)
        val events = mutableListOf<String>()
        footer.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { events += "inserted $positionStart" }
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) { events += "changed $positionStart" }
        })
        footer.isLoading = true
        footer.isScrollUpButtonVisible = true
        footer.isLoading = true
        assertEquals(listOf("inserted 10", "changed 10", "changed 10"), events)
        assertEquals(11, footer.itemCount)
    }

    @Test
    fun aMovedItemMovesInTheList() {
        val footer = RecyclerViewFooterAdapter(items, null, null)
        // The footer is set as a list's adapter, as in the feed, before the move is sent through
        // the inner adapter.
        RecyclerView(RuntimeEnvironment.getApplication()).adapter = footer
        val moves = mutableListOf<String>()
        footer.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) { moves += "$fromPosition -> $toPosition" }
        })
        // The move arrives as "2 -> 5" with no shift, because the footer row comes after the ten
        // items.
        items.notifyItemMoved(2, 5)
        assertEquals(listOf("2 -> 5"), moves)
    }
}
