/*
 * Pin-related comment actions: each nested data class implements CommentsAction and carries the
 * comment involved, or null for SetPinnedComment and UpdateVideoComments, so one action stream can
 * handle pinning outcomes.
 */
package ru.renritec.multiplatform.shared.video.comments

import ru.renritec.multiplatform.shared.video.comments.presentation.models.CommentItem

class PinAction {
    data class Pin(
        val comment: CommentItem,
    ): CommentsAction

    data class Unpin(
        var comment: CommentItem,
    ): CommentsAction

    data class SetPinnedComment(
        val pinnedComment: CommentItem?,
    ): CommentsAction

    data class UpdateVideoComments(
        val comment: CommentItem?,
    ): CommentsAction

    /**
     * Reports a failed pin or unpin; status and comment are nullable, so handlers must cope with
     * either missing.
     */
    data class Error(
        val type: PinErrorType,
        val errorText: String,
        val status: Int?,
        val comment: CommentItem?,
    ): CommentsAction

    enum class PinErrorType {
        PIN,
        UNPIN,
    }
}
