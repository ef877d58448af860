package ru.renritec.app

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The start: RtApp, the splash (its animation and the remote config), then MainActivity with its first screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    private val run = AppRun()

    @After
    fun stop() = run.stop()

    @Test
    fun theSplashHandsOverToMainActivity() {
        run.start()
        assertTrue(run.texts().toString(), run.waitFor("Вход в профиль"))
        assertEquals(MainActivity::class.java, run.activity.javaClass)
    }
}
