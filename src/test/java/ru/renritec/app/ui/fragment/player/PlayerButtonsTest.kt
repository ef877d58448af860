/*
 * Opens a video and works its controls through click, which brings the controls up with UP,
 * focuses a button and presses CENTER. Signed in, the more menu's items are walked in order with
 * DOWN then CENTER. Two BACK presses must return the focus to the more button. The like button
 * becomes selected, and the avatar opens the channel page. Signed out, a like must ask for sign-in
 * instead.
 */
package ru.renritec.app.ui.fragment.player

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.renritec.app.AppTest
import ru.renritec.app.R
import ru.renritec.app.settle
import ru.renritec.app.ui.fragment.showcase.signIn

/** The player's buttons on …0001: more menu (subscribe, watch later, complain), like, the author's channel. */
class PlayerButtonsTest : AppTest() {
    @Test
    fun signedInTheButtonsWork() {
        run.signIn()
        open()
        click(R.id.vpMoreButton)
        // CENTER on the more menu's first item.
        run.press("DPAD_CENTER") // Подписаться на канал
        assertTrue(run.texts().toString(), run.waitFor("Вы подписаны", 5))
        listOf("DPAD_DOWN", "DPAD_CENTER").forEach { run.press(it) }
        assertTrue(run.texts().toString(), run.waitFor("В «Смотреть позже»", 5))
        // The complaint opens on its person type choice, so two BACK presses are needed: one
        // closes the complaint, the next the menu.
        listOf("DPAD_DOWN", "DPAD_CENTER").forEach { run.press(it) } // Пожаловаться: the person type first
        assertTrue(run.texts().toString(), run.waitFor("Юридическое лицо", 5))
        run.press("BACK")
        run.press("BACK")
        assertEquals(R.id.vpMoreButton, run.activity.window.decorView.findFocus()?.id)

        click(R.id.vpLikeButton)
        settle(2) { run.activity.window.decorView }
        // Two settle steps give the like request time to come back before the selected state is
        // read.
        assertTrue(run.activity.findViewById<View>(R.id.vpLikeButton).isSelected)
        click(R.id.vpChannelAvatar)
        assertTrue(run.texts().toString(), run.waitFor("Простые рецепты на каждый день."))
    }

    @Test
    fun signedOutALikeAsksToSignIn() {
        run.start()
        open()
        click(R.id.vpLikeButton)
        assertTrue(run.texts().toString(), run.waitFor("Войдите, чтобы ставить оценки", 5))
    }

    private fun open() {
        // Decoders are added before the video opens; waiting up to 20 s for the title covers the
        // stream's loading.
        addClipDecoders()
        run.openVideo("10000000000000000000000000000001")
        assertTrue(run.texts().toString(), run.waitFor("Борщ за 30 минут", 20))
    }

    /** Shows the controls, puts the focus on [button] and presses the remote's centre key. */
    private fun click(button: Int) {
        run.press("DPAD_UP")
        // requestFocus must succeed, which means the controls shown by UP have laid the button
        // out.
        assertTrue(run.activity.findViewById<View>(button).requestFocus())
        run.press("DPAD_CENTER")
    }
}
