/*
 * Adapts the scroll helper into a suspend callback that scrolls the list to an index.
 */
package ru.renritec.multiplatform.shared.video.comments.ui.views

internal class ReplyScreenScrollToReference(
    private val scrollHelper: CommentLazyListScrollHelper
) : suspend (Int) -> Unit {

    override suspend fun invoke(index: Int) {
        scrollHelper.scrollTo(index)
    }
}
