package ru.renritec.multiplatform.shared.video.comments.ui.views

import ru.renritec.multiplatform.shared.video.comments.presentation.models.CommentItem

/**
 * Content-type provider: every valid index gives null, an out-of-range index throws.
 */
class ItemNullLambda(private val items: List<CommentItem>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        /** The item is read only to check the index; the content type is always null */
        items[index]
        return null
    }
}
