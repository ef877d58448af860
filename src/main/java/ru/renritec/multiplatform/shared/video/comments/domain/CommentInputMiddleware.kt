/*
 * Handles the comment-input actions of a comments screen as an MVI middleware: opening the input,
 * inserting an @ mention, sending top-level and reply comments, and editing a comment. The invoke
 * method reads the current state through stateProvider, hands each action to a helper, and the
 * helpers report progress by dispatching CommentSendingAction, ParentCommentsAction,
 * ChildCommentsAction and AuthorizationFlowAction values. Sending and editing follow one pattern:
 * guard checks, a SendingComment dispatch, a repository call, then either success actions or an
 * Error followed by CommentSendFailed. The lateinit dependencies must be assigned before the first
 * action arrives.
 */
package ru.renritec.multiplatform.shared.video.comments.domain

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import ru.renritec.multiplatform.core.mvicore.Middleware
import ru.renritec.multiplatform.core.networkclient.utils.NetworkErrorMessageResolver
import ru.renritec.multiplatform.core.resources.MR
import ru.renritec.multiplatform.core.resources.ResourcesProvider
import ru.renritec.multiplatform.shared.authorization.manager.AuthorizationManager
import ru.renritec.multiplatform.shared.video.comments.AuthorizationFlowAction
import ru.renritec.multiplatform.shared.video.comments.ChildCommentsAction
import ru.renritec.multiplatform.shared.video.comments.CommentSendingAction
import ru.renritec.multiplatform.shared.video.comments.CommentsAction
import ru.renritec.multiplatform.shared.video.comments.CommentsScreenState
import ru.renritec.multiplatform.shared.video.comments.OpenInputAction
import ru.renritec.multiplatform.shared.video.comments.ParentCommentsAction
import ru.renritec.multiplatform.shared.video.comments.data.CommentsRepository
import ru.renritec.multiplatform.shared.video.comments.data.TimeCodeTooltipStorage
import ru.renritec.multiplatform.shared.video.comments.data.exceptions.CommentDeletedException
import ru.renritec.multiplatform.shared.video.comments.data.exceptions.RequestFailedException
import ru.renritec.multiplatform.shared.video.comments.data.exceptions.RequestForbiddenException
import ru.renritec.multiplatform.shared.video.comments.data.exceptions.StatusException
import ru.renritec.multiplatform.shared.video.comments.data.exceptions.UnknownException
import ru.renritec.multiplatform.shared.video.comments.domain.mappers.toCommentItem
import ru.renritec.multiplatform.shared.video.comments.presentation.models.CommentItem

class CommentInputMiddleware : Middleware<CommentsScreenState, CommentsAction> {

    /**
     * Each of these lateinit properties is read only inside action handling, so using the
     * middleware before they are set throws UninitializedPropertyAccessException on the first
     * action that needs one.
     */
    internal lateinit var commentsRepository: CommentsRepository

    lateinit var timeCodeTooltipStorage: TimeCodeTooltipStorage

    lateinit var authorizationManager: AuthorizationManager

    lateinit var resourcesProvider: ResourcesProvider

    lateinit var errorResolver: NetworkErrorMessageResolver

    /**
     * Always returns null, including for unhandled actions, so this middleware never passes a
     * replacement action on; its whole effect comes through dispatch calls made while it runs.
     */
    override suspend fun invoke(
        action: CommentsAction,
        stateProvider: () -> CommentsScreenState,
        dispatch: (CommentsAction) -> Unit,
    ): CommentsAction? {
        when (action) {
            is CommentsAction.OpenInput -> openInput(action, dispatch)

            is CommentsAction.RemoveCommentSticker -> removeCommentSticker(dispatch)

            // The state is taken once here, and the helper works from that snapshot for its whole
            // run, including the failure branch.
            CommentsAction.SendComment -> sendParentComment(
                state = stateProvider(),
                dispatch = dispatch,
            )

            CommentsAction.EditComment -> editComment(
                state = stateProvider(),
                dispatch = dispatch,
            )

            CommentsAction.SendChildComment -> sendReplyComment(
                state = stateProvider(),
                dispatch = dispatch,
            )

            // Cancelling a reply or an edit dispatches only an empty comment text; no other reset
            // is sent from here.
            CommentsAction.CancelReplyComment -> dispatch(CommentSendingAction.SetCommentText(""))

            CommentsAction.CancelEditComment -> dispatch(CommentSendingAction.SetCommentText(""))

            CommentsAction.AtClick -> {
                // A logged-out user gets AtClick stored as the pending action before the auth
                // screen is opened, and nothing is inserted into the text.
                if (!authorizationManager.isLoggedIn()) {
                    dispatch(AuthorizationFlowAction.SetPendingAction(CommentsAction.AtClick))
                    dispatch(AuthorizationFlowAction.OpenAuth)
                    return null
                }
                if (stateProvider().inputState.isBlocked) return null

                dispatch(CommentsAction.OpenMentionsPopUp)
                // State is read again after the popup dispatch instead of reusing an earlier
                // snapshot.
                val state = stateProvider()
                dispatch(
                    CommentSendingAction.SetCommentText(
                        buildString {
                            append(state.inputState.text)
                            // Here last() is the builder's last character, which is the last
                            // character of the current text; the empty check comes first so last()
                            // is never called on an empty builder. Examples: "hi" becomes "hi @",
                            // "hi " becomes "hi @", and "" becomes "@".
                            if (!(state.inputState.text.isEmpty() || last() == ' ')) {
                                append(" ")
                            }
                            append("@")
                        },
                    ),
                )
                // Clears the mention search query so the new @ starts from an empty search.
                dispatch(CommentsAction.OnSearchTextChanged(""))
            }

            else -> null
        }

        return null
    }

    private fun removeCommentSticker(dispatch: (CommentsAction) -> Unit) {
        dispatch(CommentSendingAction.RemoveCommentSticker)
    }

    /**
     * Does nothing while another send is in progress or when no comment is marked for editing.
     */
    private suspend fun editComment(
        state: CommentsScreenState,
        dispatch: (CommentsAction) -> Unit,
    ): Unit = coroutineScope {
        if (state.isCommentSending) return@coroutineScope
        val comment = state.inputState.editComment ?: return@coroutineScope

        // The comparison uses the untrimmed input, so "abc " against a stored "abc" still counts
        // as a change and sends "abc".
        if (state.inputState.text == comment.text) {
            // ничего не делаем, просто убираем режим редактирования
            dispatch(CommentSendingAction.SetCommentText(""))
            return@coroutineScope
        }

        val trimmedText = state.inputState.text.trim()

        // Marks sending before the network call; the isCommentSending guard above relies on this
        // flag for later actions.
        dispatch(CommentSendingAction.SendingComment)

        commentsRepository
            .editComment(
                commentId = comment.id,
                text = trimmedText,
                mentionEnabled = state.inputState.withMention,
            )
            .onSuccess {
                // The edited comment is updated with the trimmed text, which matches what was sent
                // to the repository.
                dispatch(CommentSendingAction.UpdateEditedComment(comment, trimmedText))
            }
            .onFailure { throwable ->
                val validationStatus = (throwable as? StatusException)?.status
                // Only these four exception types get a message; any other failure produces an
                // empty message. validationStatus is set only when the failure is a
                // StatusException.
                val message = when (throwable) {
                    is RequestFailedException -> {
                        resourcesProvider.getString(MR.strings.comments_edit_fail)
                    }
                    is RequestForbiddenException -> {
                        resourcesProvider.getString(MR.strings.comments_comment_forbidden)
                    }
                    is CommentDeletedException -> {
                        resourcesProvider.getString(MR.strings.comments_failed_deleted)
                    }
                    is UnknownException -> {
                        errorResolver.resolve(throwable.cause)
                    }
                    else -> ""
                }
                // The Error action carries the original untrimmed input, so the user's text can be
                // kept after a failure.
                dispatch(
                    CommentSendingAction.Error(
                        message = message,
                        validationStatus = validationStatus,
                        text = state.inputState.text,
                    ),
                )
                dispatch(CommentSendingAction.CommentSendFailed)
            }
    }

    private suspend fun sendParentComment(
        state: CommentsScreenState,
        dispatch: (CommentsAction) -> Unit,
    ): Unit = coroutineScope {
        // The login check comes before the sending check, so a logged-out user is sent to auth
        // with SendComment as the pending action, even while a send is running.
        if (!authorizationManager.isLoggedIn()) {
            dispatch(AuthorizationFlowAction.SetPendingAction(CommentsAction.SendComment))
            dispatch(AuthorizationFlowAction.OpenAuth)
            return@coroutineScope
        }
        if (state.isCommentSending) return@coroutineScope

        dispatch(CommentSendingAction.SendingComment)

        commentsRepository
            .sendParentComment(
                videoId = state.videoId,
                text = state.inputState.text.trim(),
            )
            .onSuccess { comment ->
                val newCount = state.parentCommentsState.commentsCount + 1
                dispatch(CommentSendingAction.ParentCommentSent(newCount, comment.toCommentItem(resourcesProvider)))
                dispatch(ParentCommentsAction.ShowNotification(resourcesProvider.getString(MR.strings.comments_parent_sent)))
                dispatch(ParentCommentsAction.SetCommentsCount(newCount))
                dispatch(ParentCommentsAction.ScrollToComment(comment.id))
            }
            .onFailure { throwable ->
                val validationStatus = (throwable as? StatusException)?.status
                val message = when (throwable) {
                    is UnknownException -> {
                        errorResolver.resolve(throwable.cause)
                    }
                    is RequestFailedException -> {
                        resourcesProvider.getString(MR.strings.comments_reply_not_sent)
                    }
                    is CommentDeletedException -> {
                        resourcesProvider.getString(MR.strings.comments_failed_deleted)
                    }
                    is RequestForbiddenException -> {
                        resourcesProvider.getString(MR.strings.comments_comment_forbidden)
                    }
                    else -> ""
                }
                dispatch(
                    CommentSendingAction.Error(
                        message = message,
                        validationStatus = validationStatus,
                        text = state.inputState.text,
                    ),
                )
                dispatch(CommentSendingAction.CommentSendFailed)
            }
    }

    private suspend fun sendReplyComment(
        state: CommentsScreenState,
        dispatch: (CommentsAction) -> Unit,
    ): Unit = coroutineScope {
        // Same login and sending guards as for a top-level comment, with SendChildComment as the
        // pending action.
        if (!authorizationManager.isLoggedIn()) {
            dispatch(AuthorizationFlowAction.SetPendingAction(CommentsAction.SendChildComment))
            dispatch(AuthorizationFlowAction.OpenAuth)
            return@coroutineScope
        }
        if (state.isCommentSending) return@coroutineScope

        dispatch(CommentSendingAction.SendingComment)

        // Without a target comment the reply is not sent, but SendingComment has already been
        // dispatched one step earlier.
        val target = state.inputState.targetComment ?: return@coroutineScope

        val broCommentId = target.broCommentId

        val broUserId = target.broUserId

        commentsRepository
            .sendChildComment(
                videoId = state.videoId,
                text = state.inputState.text.trim(),
                mentionEnabled = state.inputState.withMention,
                targetCommentId = target.id,
                broCommentId = broCommentId,
                broUserId = broUserId,
            )
            .onSuccess { comment ->
                dispatch(CommentSendingAction.ReplyCommentSent(comment.toCommentItem(resourcesProvider)))

                // Only a ParentComment target has its reply counter raised, for example from 3 to
                // 4; replying to any other kind of item leaves the counters unchanged here.
                when (val targetComment = state.inputState.targetComment) {
                    is CommentItem.ParentComment -> {
                        dispatch(ChildCommentsAction.SetRepliesCount(targetComment, targetComment.replCount + 1))
                    }

                    else -> Unit
                }
                // Scrolls the reply list to the comment the server returned, not to the target.
                dispatch(ChildCommentsAction.ScrollToComment(comment.id))
            }
            .onFailure { throwable ->
                val message = when (throwable) {
                    is RequestFailedException -> {
                        resourcesProvider.getString(MR.strings.comments_reply_not_sent)
                    }
                    is RequestForbiddenException -> {
                        resourcesProvider.getString(MR.strings.comments_comment_forbidden)
                    }
                    is CommentDeletedException -> {
                        resourcesProvider.getString(MR.strings.comments_failed_deleted)
                    }
                    is UnknownException -> {
                        errorResolver.resolve(throwable.cause)
                    }
                    else -> ""
                }

                // As in the other failure paths, Error comes before CommentSendFailed and keeps
                // the untrimmed text.
                dispatch(
                    CommentSendingAction.Error(
                        message = message,
                        text = state.inputState.text,
                        validationStatus = (throwable as? StatusException)?.status,
                    ),
                )
                dispatch(CommentSendingAction.CommentSendFailed)
            }
    }

    /**
     * Opens the input with the tooltip flag copied into the given input state. When the tooltip is
     * shown, storage is marked right away, and after 5 seconds CloseTimeCodeTooltip is dispatched.
     * Because coroutineScope waits for its block to finish, this method, and so invoke, does not
     * return until that delay has passed.
     */
    suspend fun openInput(
        action: CommentsAction.OpenInput,
        dispatch: (CommentsAction) -> Unit,
    ) {
        val isNeedShowTimeCodeToolTip = isNeedShowTimeCodeToolTip()
        dispatch(
            OpenInputAction(
                action.inputState.copy(
                    isNeedShowToolTip = isNeedShowTimeCodeToolTip,
                ),
            ),
        )
        if (isNeedShowTimeCodeToolTip) {
            // отмечаем подсказку показанной и скрываем её через 5 секунд
            val newAction: suspend CoroutineScope.() -> Unit = {
                timeCodeTooltipStorage.setTimeCodeTooltipShowed()
                delay(5_000)
                dispatch(CommentsAction.CloseTimeCodeTooltip)
            }
            coroutineScope(newAction)
        }
    }

    /**
     * True only while the storage says the time-code tooltip has not yet been shown.
     */
    suspend fun isNeedShowTimeCodeToolTip(): Boolean =
        timeCodeTooltipStorage.isTimeCodeTooltipShowed().not()
}
