/*
 * Wraps a ten-item adapter that never creates views in RecyclerViewFooterAdapter, with null as its
 * second argument. The footer is set on a RecyclerView, and an observer records the moves the
 * footer reports. A move notified on the inner adapter must reach that observer with the same
 * positions.
 */
package ru.renritec.rutubecore.ui.adapter

import android.app.Application
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The core load-more footer adapter in a list: a move of a wrapped item reaches the list. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecyclerViewFooterAdapterTest {
    @Test
    fun aMovedItemMovesInTheList() {
        val items = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = 10
            // The list has no layout manager, so no holder is ever asked for. Throwing here would
            // expose any call that did ask.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = throw UnsupportedOperationException()
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
        }
        val footer = RecyclerViewFooterAdapter(items, null)
        // The footer is attached to a list before the move is sent, as it would be on screen.
        RecyclerView(RuntimeEnvironment.getApplication()).adapter = footer
        val moves = mutableListOf<String>()
        footer.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) { moves += "$fromPosition -> $toPosition" }
        })
        // Moving item 2 to 5 in the inner adapter is expected to arrive as "2 -> 5". The items
        // keep their positions in the footer adapter, ahead of its footer.
        items.notifyItemMoved(2, 5)
        assertEquals(listOf("2 -> 5"), moves)
    }
}
