/*
 * Creates a new LiveDataDiffCallback for each old/new list pair handed to the
 * DiffUtilCallbackProvider.
 */
package ru.renritec.rutubecore.ui.adapter.diffutilcallbacks

import ru.renritec.rutubecore.model.feeditems.FeedItem

class LiveDataDiffCallbackProvider : DiffUtilCallbackProvider {
    override fun get(oldList: List<FeedItem>, newList: List<FeedItem>): BaseDiffCallback {
        return LiveDataDiffCallback(oldList, newList)
    }
}
