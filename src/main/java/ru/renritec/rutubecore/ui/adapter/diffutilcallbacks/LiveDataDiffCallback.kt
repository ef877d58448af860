/*
 * Describes to DiffUtil how two lists of live-feed items differ. Default, live video and live
 * schedule items are matched by their unique ids, then compared by the first schedule start, the
 * current title or the percentage. When a matched pair differs, getChangePayload returns a Bundle
 * whose "KEY_DIFF" entry holds the new value as a partial-update payload. Items of other types
 * match by class alone and always count as unchanged. The lists come from BaseDiffCallback's
 * oldList and newList.
 */
package ru.renritec.rutubecore.ui.adapter.diffutilcallbacks

import android.os.Bundle
import com.google.gson.Gson
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.feeditems.LiveScheduleFeedItem
import ru.renritec.rutubecore.model.feeditems.LiveVideoFeedItem

internal class LiveDataDiffCallback(
    old: List<FeedItem>, new: List<FeedItem>,
) : BaseDiffCallback(old, new) {
    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]

        if (oldItem is DefaultFeedItem && newItem is DefaultFeedItem) {
            return oldItem.uniqueId() == newItem.uniqueId()
        }
        if (oldItem is LiveVideoFeedItem && newItem is LiveVideoFeedItem) {
            return oldItem.uniqueId == newItem.uniqueId
        }
        if (oldItem is LiveScheduleFeedItem && newItem is LiveScheduleFeedItem) {
            return oldItem.uniqueId == newItem.uniqueId
        }
        // Any other pairing counts as the same item only when both items are of the same class.
        return oldItem.javaClass == newItem.javaClass
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]

        // Default items are equal only when both have a schedule and the first entries' start
        // values match. If either schedule is null, the result is false, so the pair is always
        // reported as changed. If both schedules are empty lists, getOrNull(0) gives null on both
        // sides and they count as equal.
        if (oldItem is DefaultFeedItem && newItem is DefaultFeedItem) {
            return if (oldItem.resource.schedule != null && newItem.resource.schedule != null) {
                oldItem.resource.schedule?.getOrNull(0)?.start == newItem.resource.schedule?.getOrNull(
                    0
                )?.start
            } else {
                false
            }
        }
        if (oldItem is LiveVideoFeedItem && newItem is LiveVideoFeedItem) {
            return oldItem.currentTitle == newItem.currentTitle
        }
        if (oldItem is LiveScheduleFeedItem && newItem is LiveScheduleFeedItem) {
            return oldItem.percentage == newItem.percentage
        }
        // Unlisted types never report a content change, so for them DiffUtil only dispatches
        // moves, inserts and removals.
        return true
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        // The bundle stays empty unless a compared value changed. An empty bundle becomes null at
        // the end, which DiffUtil treats as a full rebind.
        val diffBundle = Bundle()
        if (oldItem is DefaultFeedItem && newItem is DefaultFeedItem) {
            if (oldItem.resource.schedule != null && newItem.resource.schedule != null) {
                if (oldItem.resource.schedule?.getOrNull(0)?.start != newItem.resource.schedule?.getOrNull(
                        0
                    )?.start
                ) {
                    newItem.resource.schedule?.let {
                        // The whole new schedule list is serialized to JSON with Gson, not just
                        // its first entry.
                        diffBundle.putString("KEY_DIFF", Gson().toJson(it))
                    }
                }
            }
        }
        if (oldItem is LiveVideoFeedItem && newItem is LiveVideoFeedItem) {
            // A title that changes to or from null produces no payload.
            if (oldItem.currentTitle != null && newItem.currentTitle != null) {
                if (oldItem.currentTitle != newItem.currentTitle) {
                    diffBundle.putString("KEY_DIFF", newItem.currentTitle)
                }
            }
        }
        if (oldItem is LiveScheduleFeedItem && newItem is LiveScheduleFeedItem) {
            val oldPercentage = oldItem.percentage
            if (oldPercentage != newItem.percentage) {
                diffBundle.putString("KEY_DIFF", newItem.percentage.toString())
            }
        }
        if (diffBundle.size() == 0) {
            return null
        }
        return diffBundle
    }
}
