/*
 * Produces each row's key by passing the index and that index's item to key.
 */
package ru.renritec.multiplatform.shared.video.comments.ui.views

class ReplyItemKeyLambda(
    private val key: (Int, Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? {
        return key(index, items[index])
    }
}
