/*
 * Runs the app and checks both ways out of the fullscreen sign-in. The first way taps "Войду
 * позже" after Router.toAuthorization; the second presses BACK after startLogin. Each way must
 * take "Войду позже" off the screen and return to a screen that shows the app version. The first
 * also checks that the deferred result of toAuthorization is not authorized.
 */
package ru.renritec.rupassauth

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import ru.renritec.app.AppTest
import ru.renritec.app.MainActivity
import ru.renritec.app.settle

/** The fullscreen sign-in that a player or playlist action opens (Router.toAuthorization): "Войду позже", or back at its first screen, closes it. */
@OptIn(ExperimentalCoroutinesApi::class)
class CancelTest : AppTest() {
    /**
     * Checks up to five times, settling one second between checks, then checks once more; the
     * screen gets about five seconds to close.
     */
    private fun closed(): Boolean {
        repeat(5) { if ("Войду позже" !in run.texts()) return true; settle(1) { run.activity.window.decorView } }
        return "Войду позже" !in run.texts()
    }

    private fun openFullscreenSignIn() {
        (run.activity as MainActivity).router.startLogin(true, null, null) { _, _ -> }
        assertTrue(run.texts().toString(), run.waitFor("Войду позже"))
    }

    @Test
    fun authorizeLaterAndBackCloseTheSignIn() {
        run.start()
        assertTrue(run.texts().toString(), run.waitFor("videohost.example/activate"))
        // toAuthorization is suspending, so async on MainScope starts it on the main thread while
        // the test keeps driving the UI.
        val result = MainScope().async { (run.activity as MainActivity).router.toAuthorization(null, null) }
        assertTrue(run.texts().toString(), run.waitFor("Войду позже"))
        run.waitFor("videohost.example/activate")
        run.tap("Войду позже", 2)
        assertTrue(run.texts().toString(), closed())
        // getCompleted throws if the Deferred has not finished, so this also proves that closing
        // the screen ended the call.
        assertFalse(result.getCompleted().isAuthorized)
        assertTrue(run.texts().toString(), "Версия приложения: 30.2.2" in run.texts())

        openFullscreenSignIn()
        // BACK on the first screen of the sign-in opened by startLogin.
        run.press("BACK", 2)
        assertTrue(run.texts().toString(), closed())
        assertTrue(run.texts().toString(), "Версия приложения: 30.2.2" in run.texts())
    }
}
