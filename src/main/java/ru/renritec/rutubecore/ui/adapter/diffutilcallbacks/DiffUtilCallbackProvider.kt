/*
 * A single-method interface that builds a DiffUtil.Callback for an old and new FeedItem list, so
 * callers can pass a lambda.
 */
package ru.renritec.rutubecore.ui.adapter.diffutilcallbacks

import androidx.recyclerview.widget.DiffUtil

import ru.renritec.rutubecore.model.feeditems.FeedItem

fun interface DiffUtilCallbackProvider {
    fun get(oldList: List<FeedItem>, newList: List<FeedItem>): DiffUtil.Callback
}
