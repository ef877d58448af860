/*
 * Adapts a key function taking index and item into an index-only function by looking up the item
 * in items.
 */
package ru.renritec.multiplatform.shared.video.comments.ui.views

import ru.renritec.multiplatform.shared.video.comments.presentation.models.CommentItem

class ItemKeyLambda(
    private val key: (index: Int, item: Any) -> Any,
    private val items: List<CommentItem>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(
            index,
            items[index],
        )
    }
}
