/*
 * Keeps the items of a RecyclerView adapter and turns each list change into a matching notify
 * call. setData either swaps in the whole list or compares the new list with the current one by
 * equality in three passes: removals, additions, then moves. Each pass edits through removeItem,
 * addItem or moveItem, so the list and the notifications change together, one step at a time.
 */
package ru.renritec.uikit.adapters

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList
import java.util.Collections

abstract class BaseSupplementingAdapter<T, H : RecyclerView.ViewHolder> : RecyclerView.Adapter<H>() {

    var mItems: MutableList<T> = Collections.synchronizedList(ArrayList())

    fun setData(list: List<T>, withAnimation: Boolean = true, deepChangeAnalyzing: Boolean = false) {
        // When the list is empty or withAnimation is false, no comparison is done. The new list is
        // copied, so later edits to the caller's list do not reach the adapter.
        if (mItems.isEmpty() || !withAnimation) {
            mItems = ArrayList(list)
            notifyDataSetChanged()
            return
        }

        // deepChangeAnalyzing sends the whole update to deepChangeUpdate instead of the three
        // passes.
        if (deepChangeAnalyzing) {
            deepChangeUpdate(list)
        } else {
            // Example: going from [A,B,C] to [C,A,D] removes B, giving [A,C]. It then adds D at
            // index 2, giving [A,C,D]. Finally it moves A from index 0 to 1, giving [C,A,D].
            applyAndAnimateRemovals(list)
            applyAndAnimateAdditions(list)
            applyAndAnimateMovedItems(list)
        }
    }

    fun removeItem(position: Int): T? {
        if (position < 0) return null
        val removedItem = mItems.removeAt(position)
        log("Remove item $position, $removedItem")
        notifyItemRemoved(position)
        return removedItem
    }

    fun addItem(position: Int, item: T) {
        log("Adding item $position, $item")
        val newPosition = when {
            // A position past the end is reduced to the size, so the item is appended.
            position > mItems.size -> mItems.size
            else -> position
        }
        mItems.add(newPosition, item)
        notifyItemInserted(newPosition)
    }

    fun addItemsToEnd(items: List<T>) {
        val startIndex = mItems.size
        items.toCollection(mItems)
        notifyItemRangeInserted(startIndex, items.size)
    }

    fun moveItem(fromPosition: Int, toPosition: Int) {
        val removedItem = mItems.removeAt(fromPosition)
        log("move item $fromPosition to $toPosition, $removedItem")
        val newPosition = when {
            // The limit is the size after the removal, so a target past the end puts the item
            // last.
            toPosition > mItems.size -> mItems.size
            else -> toPosition
        }
        mItems.add(newPosition, removedItem)
        notifyItemMoved(fromPosition, newPosition)
    }

    /**
     * setData calls this when deepChangeAnalyzing is true. The base body does nothing, so the
     * items stay as they were.
     */
    open fun deepChangeUpdate(newItems: List<T>) {
        // please implement it
    }

    // Logging is disabled
    private fun log(str: String) {
    }

    private fun applyAndAnimateRemovals(newItems: List<T>) {
        // The loop walks from the end, so each removal does not shift the indices it has still to
        // visit.
        for (i in mItems.size - 1 downTo 0) {
            if (!newItems.contains(mItems[i])) {
                removeItem(i)
            }
        }
    }

    private fun applyAndAnimateAdditions(newItems: List<T>) {
        for (i in 0 until newItems.size) {
            val post = newItems[i]
            if (!mItems.contains(post)) {
                addItem(i, post)
            }
        }
    }

    private fun applyAndAnimateMovedItems(newMessages: List<T>) {
        for (toPosition in newMessages.size - 1 downTo 0) {
            val post = newMessages[toPosition]
            val fromPosition = mItems.indexOf(post)
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition)
            }
        }
    }

    fun setItemData(index: Int, item: T) {
        mItems[index] = item
        notifyItemChanged(index)
    }

    fun indexOf(item: T) = mItems.indexOf(item)

    fun getItemAt(position: Int): T? = mItems.getOrNull(position)

    override fun getItemCount() = mItems.size
}
