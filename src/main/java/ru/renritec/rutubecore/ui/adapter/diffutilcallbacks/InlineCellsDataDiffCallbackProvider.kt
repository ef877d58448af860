/*
 * Creates a fresh InlineCellsDataDiffCallback for each list pair. The narrowed BaseDiffCallback
 * return type still satisfies the interface.
 */
package ru.renritec.rutubecore.ui.adapter.diffutilcallbacks

import ru.renritec.rutubecore.model.feeditems.FeedItem

class InlineCellsDataDiffCallbackProvider : DiffUtilCallbackProvider {
    override fun get(oldList: List<FeedItem>, newList: List<FeedItem>): BaseDiffCallback {
        return InlineCellsDataDiffCallback(oldList, newList)
    }
}
