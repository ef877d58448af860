/*
 * Each middleware is run directly through a helper that supplies a fixed state and collects the
 * actions it dispatches. The first test signs in through the QR-code confirm endpoint, then reads
 * the first page, posts, pins and deletes a comment. The second, as a guest, sees a reply saved as
 * a pending action before the sign-in opens. The third runs CommentsAuthFlowMiddleware for two
 * screens, cancels one, then signs in, and only the screen still running sees the refresh.
 */
package ru.renritec.multiplatform.shared.video.comments

import java.net.HttpURLConnection
import java.net.URL
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import ru.renritec.app.AppTest
import ru.renritec.app.settle
import ru.renritec.multiplatform.core.mvicore.Middleware
import ru.renritec.multiplatform.core.networkclient.utils.NetworkErrorMessageResolverImpl
import ru.renritec.multiplatform.core.resources.ResourcesProvider
import ru.renritec.authorization.AuthorizationManager
import ru.renritec.multiplatform.shared.video.comments.data.CommentsRepository
import ru.renritec.multiplatform.shared.video.comments.data.TimeCodeTooltipStorage
import ru.renritec.multiplatform.shared.video.comments.domain.CommentInputMiddleware
import ru.renritec.multiplatform.shared.video.comments.domain.CommentsAuthFlowMiddleware
import ru.renritec.multiplatform.shared.video.comments.domain.DeleteMiddleware
import ru.renritec.multiplatform.shared.video.comments.domain.ParentCommentsMiddleware
import ru.renritec.multiplatform.shared.video.comments.domain.PinMiddleware
import ru.renritec.multiplatform.shared.video.comments.presentation.models.CommentItem

/**
 * The comments middlewares on the app's client, signed in through the QR code as a user does: the first page from the
 * stand-in server, a comment posted from the input in it, pinned, then deleted; a guest's reply, kept for after the sign-in;
 * and the sign-in followed only while the screen's store runs.
 */
class CommentsTest : AppTest() {
    @Test
    fun theFirstPageShowsAPostedCommentThatCanBePinnedAndDeleted() {
        run.start()
        // Posting, pinning and deleting below need a signed-in user.
        signIn()

        val koin = GlobalContext.get()
        val resources = koin.get<ResourcesProvider>()
        // Both constructor arguments are resolved from Koin by type.
        val repository = CommentsRepository(koin.get(), koin.get())
        val errors = NetworkErrorMessageResolverImpl(resources)
        val base = CommentsScreenState(videoId = VIDEO, isLoading = false)
        // runBlocking waits for invoke to finish, so the returned list holds every action
        // dispatched, in order; the state getter always returns the state passed in.
        fun Middleware<CommentsScreenState, CommentsAction>.run(action: CommentsAction, state: CommentsScreenState = base) =
            ArrayList<CommentsAction>().also { out -> runBlocking { invoke(action, { state }, { out += it }) } }
        // A fresh middleware each time; the RefreshCommentsList action makes it load the first
        // page again from the server.
        fun firstPage() = ParentCommentsMiddleware(repository, resources, errors).run(AuthorizationFlowAction.RefreshCommentsList)

        val first = firstPage()
        // Before anything is posted, the server has exactly one comment.
        assertTrue(first.toString(), ParentCommentsAction.SetCommentsCount(1) in first)
        val shown = first.filterIsInstance<ParentCommentsAction.ShowLoadedComments>().single().comments
        assertEquals(listOf("Спасибо, что смотрите!"), shown.map { it.text })

        val input = CommentInputMiddleware().apply {
            commentsRepository = repository
            timeCodeTooltipStorage = TimeCodeTooltipStorage()
            authorizationManager = koin.get<AuthorizationManager>()
            resourcesProvider = resources
            errorResolver = errors
        }
        // The text ends with a space, yet the posted comment comes back as "Отличный ролик"
        // without it.
        val sent = input.run(CommentsAction.SendComment, base.copy(inputState = CommentsScreenState.InputState(text = "Отличный ролик ")))
        assertTrue(sent.toString(), ParentCommentsAction.ShowNotification("Комментарий отправлен") in sent)
        assertTrue(sent.toString(), ParentCommentsAction.SetCommentsCount(1) in sent)
        // The new comment is first on the reloaded page, written by the signed-in user.
        val posted = firstPage().filterIsInstance<ParentCommentsAction.ShowLoadedComments>().single().comments.first()
        assertEquals("Отличный ролик" to "Иван Петров", posted.text to posted.user.name)
        assertTrue(posted is CommentItem.ParentComment)

        PinMiddleware(repository, resources, errors).run(CommentsAction.PinComment(posted)).let {
            assertEquals(listOf(PinAction.Pin(posted), PinAction.UpdateVideoComments(posted)), it)
        }
        // Reloading the page after pinning reports the comment as pinned.
        assertTrue(PinAction.SetPinnedComment(posted) in firstPage())

        // With a count of 2 in the state, deleting one comment reports 1, both to the list and to
        // the video's comment count.
        DeleteMiddleware(repository, resources, errors)
            .run(CommentsAction.DeleteComment(posted), base.copy(parentCommentsState = CommentsScreenState.ParentCommentsState(commentsCount = 2)))
            .let { assertEquals(listOf(DeleteAction.Delete(posted), ParentCommentsAction.SetCommentsCount(1), DeleteAction.UpdateVideoComments(1)), it) }
    }

    @Test
    fun aGuestsReplyWaitsForTheSignInAsAReply() {
        run.start()
        assertTrue(run.texts().toString(), run.waitFor("Вход в профиль"))
        // Only the authorization manager is set, since the guest path is expected to end before
        // the other fields are needed.
        val input = CommentInputMiddleware().apply { authorizationManager = GlobalContext.get().get<AuthorizationManager>() }
        val out = ArrayList<CommentsAction>()
        runBlocking { input.invoke(CommentsAction.SendChildComment, { CommentsScreenState(videoId = VIDEO) }, { out += it }) }
        // The reply is saved as a pending action before the sign-in opens, so it can be sent once
        // the user has signed in.
        assertEquals(listOf(AuthorizationFlowAction.SetPendingAction(CommentsAction.SendChildComment), AuthorizationFlowAction.OpenAuth), out)
    }

    @Test
    fun aClosedScreensMiddlewareStopsFollowingTheSignIn() {
        run.start()
        val manager = GlobalContext.get().get<AuthorizationManager>()
        // Two screens' stores, each running the middleware in its own coroutine; the second store is cancelled on closing.
        val (open, closed) = List(2) {
            val out = Collections.synchronizedList(ArrayList<CommentsAction>())
            out to CoroutineScope(Dispatchers.Default).apply {
                launch { CommentsAuthFlowMiddleware(manager).invoke(CommentsAction.OpenSubmenu(), { CommentsScreenState(videoId = VIDEO) }, { out += it }) }
            }
        }.also { screens -> settle(1); screens.last().second.cancel() }.map { it.first }
        signIn()
        assertTrue(open.toString(), AuthorizationFlowAction.RefreshCommentsList in open)
        // The cancelled screen only got its initial avatar update, before any sign-in.
        assertEquals(listOf(AuthorizationFlowAction.UpdateUserAvatar(null)), closed.toList())
    }

    /** Signs in through the QR code's confirm page, as a user's phone does. */
    private fun signIn() {
        assertTrue(run.texts().toString(), run.waitFor("Вход в профиль"))
        // The device code is the text that comes right after the line starting with "или
        // откройте".
        val code = run.texts().let { it[it.indexOfFirst { t -> t.startsWith("или откройте") } + 1] }
        (URL(run.backend.baseUrl + "/multipass/api/v3/accounts/device/confirm?user_code=$code").openConnection() as HttpURLConnection)
            .run { requestMethod = "POST"; assertEquals(200, responseCode) }
        // A longer wait than the default, since the app must notice the confirmation and reload
        // the profile.
        assertTrue(run.texts().toString(), run.waitFor("Выйти из аккаунта", 15))
    }

    private companion object {
        const val VIDEO = "10000000000000000000000000000003"
    }
}
