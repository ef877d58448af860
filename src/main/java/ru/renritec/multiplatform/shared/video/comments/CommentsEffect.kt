/*
 * Defines comment-screen effects; its single effect shows a draft dialog tagged with one of three
 * actions.
 */
package ru.renritec.multiplatform.shared.video.comments

import ru.renritec.multiplatform.core.mvicore.Effect

sealed interface CommentsEffect : Effect {

    /** Показать диалог черновика */
    class ShowDraftDialog(val action: Action) : CommentsEffect {
        enum class Action {
            HIDE_COMMENTS,
            RESOURCE_CLICK,
            CLOSE_REPLIES
        }
    }
}
