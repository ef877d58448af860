package ru.renritec.app

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The start: RtApp, the splash (its animation and the remote config), then MainActivity with its first screen. */
class StartTest : AppTest() {
    @Test
    fun theSplashHandsOverToMainActivity() {
        run.start()
        assertTrue(run.texts().toString(), run.waitFor("Вход в профиль"))
        assertEquals(MainActivity::class.java, run.activity.javaClass)
    }
}
