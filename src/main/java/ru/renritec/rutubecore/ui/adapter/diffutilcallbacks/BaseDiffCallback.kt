/*
 * Abstract DiffUtil callback that holds the old and new FeedItem lists for subclasses to compare.
 */
package ru.renritec.rutubecore.ui.adapter.diffutilcallbacks

import androidx.recyclerview.widget.DiffUtil

import ru.renritec.rutubecore.model.feeditems.FeedItem

abstract class BaseDiffCallback(
    val oldList: List<FeedItem>,
    val newList: List<FeedItem>
) : DiffUtil.Callback() {

    companion object
}
