/*
 * Reads the item at each index, then reports null as its content type.
 */
package ru.renritec.multiplatform.shared.video.comments.ui.views

class ReplyItemContentTypeLambda(private val items: List<Any?>) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
