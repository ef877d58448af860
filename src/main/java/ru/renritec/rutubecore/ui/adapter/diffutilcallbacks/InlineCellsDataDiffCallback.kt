/*
 * Compares old and new feed lists for DiffUtil. Items count as the same entry when their uniqueId
 * values match. Content checks depend on item type: inline rows compare their inner items,
 * notification rows compare responses, and payload providers decide for themselves. Other items
 * compare subscriber counts. getChangePayload returns Unit when both items have the same
 * subscription author id, which signals a partial rebind.
 */
package ru.renritec.rutubecore.ui.adapter.diffutilcallbacks

import ru.renritec.rutubecore.manager.subscriptions.getSubscribersCount
import ru.renritec.rutubecore.manager.subscriptions.getSubscriptionAuthorId
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.feeditems.InlineFeedItem
import ru.renritec.rutubecore.model.feeditems.NotificationsFeedItem

class InlineCellsDataDiffCallback(
    old: List<FeedItem>,
    new: List<FeedItem>
) : BaseDiffCallback(old, new) {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // A position outside either list yields false instead of throwing.
        val thisFeedData = oldList.getOrNull(oldItemPosition) ?: return false
        val otherFeedData = newList.getOrNull(newItemPosition) ?: return false

        return thisFeedData.uniqueId() == otherFeedData.uniqueId()
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val thisFeedData = oldList.getOrNull(oldItemPosition) ?: return false
        val otherFeedData = newList.getOrNull(newItemPosition) ?: return false

        if (thisFeedData is InlineFeedItem && otherFeedData is InlineFeedItem) {
            // The check ignores order and counts. For example, [a,b] versus [b,a] passes, and so
            // does [a,a,b] versus [a,b,b], because both sizes are 3 and every element appears in
            // the other list.
            return thisFeedData.innerFeedItems.size == otherFeedData.innerFeedItems.size &&
                    thisFeedData.innerFeedItems.containsAll(otherFeedData.innerFeedItems)
        }

        if (thisFeedData is NotificationsFeedItem && otherFeedData is NotificationsFeedItem) {
            return thisFeedData.response == otherFeedData.response
        }

        // The old item's own check takes precedence. Only when the old item is not a provider is
        // the new item asked, with the arguments swapped.
        if (thisFeedData is DiffUtilPayloadProvider) {
            return thisFeedData.areContentsTheSame(otherFeedData)
        }

        if (otherFeedData is DiffUtilPayloadProvider) {
            return otherFeedData.areContentsTheSame(thisFeedData)
        }

        return if (otherFeedData.getSubscriptionAuthorId() != thisFeedData.getSubscriptionAuthorId()) {
            // обновление подписок - не перерисовываем
            true
        } else {
            // обновление кол-ва подписчиков
            otherFeedData.getSubscribersCount() == thisFeedData.getSubscribersCount()
        }
    }

    /**
     * Returns null for out-of-range positions. Different author ids fall back to DiffUtil's
     * default payload, which is null.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val thisFeedData = oldList.getOrNull(oldItemPosition) ?: return null
        val otherFeedData = newList.getOrNull(newItemPosition) ?: return null

        return if (otherFeedData.getSubscriptionAuthorId() == thisFeedData.getSubscriptionAuthorId()) {
            // обновление подписок - частичное перерисовывание
            Unit
        } else {
            super.getChangePayload(oldItemPosition, newItemPosition)
        }
    }
}
