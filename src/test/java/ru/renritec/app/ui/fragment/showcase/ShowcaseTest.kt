package ru.renritec.app.ui.fragment.showcase

import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import ru.renritec.app.AppRun
import ru.renritec.app.settle

/** The showcase: from the start, the menu opens the main feed, whose tabs and rows of cards come from the server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShowcaseTest {
    private val run = AppRun()

    @After
    fun stop() = run.stop()

    @Test
    fun theMenuOpensTheMainFeed() {
        run.start()
        assertTrue(run.waitFor("Вход в профиль"))
        KEYS.forEach(::press)
        assertTrue(run.texts().toString(), run.waitFor("Борщ за 30 минут"))
        assertTrue(run.texts().toString(), "Рецепты" in run.texts())
    }

    /**
     * A key as a TV's window gets it (ViewRootImpl, which Robolectric skips): the window leaves touch mode, the
     * activity gets the key, and when nobody took it the focus moves in its direction.
     */
    private fun press(code: Int) {
        val decor = run.activity.window.decorView
        val root = View::class.java.getMethod("getViewRootImpl").invoke(decor)
        root.javaClass.getDeclaredMethod("ensureTouchMode", Boolean::class.javaPrimitiveType)
            .apply { isAccessible = true }.invoke(root, false)
        val now = SystemClock.uptimeMillis()
        if (!run.activity.dispatchKeyEvent(KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0))) {
            DIRECTIONS[code]?.let { decor.findFocus()?.focusSearch(it)?.requestFocus(it) }
        }
        run.activity.dispatchKeyEvent(KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0))
        settle(1) { decor }
    }

    private companion object {
        val DIRECTIONS = mapOf(
            KeyEvent.KEYCODE_DPAD_LEFT to View.FOCUS_LEFT,
            KeyEvent.KEYCODE_DPAD_RIGHT to View.FOCUS_RIGHT,
            KeyEvent.KEYCODE_DPAD_UP to View.FOCUS_UP,
            KeyEvent.KEYCODE_DPAD_DOWN to View.FOCUS_DOWN,
        )
        /** Left twice (the sign-in screen's focus, then the menu at Профиль), up to Главная, center. */
        val KEYS = List(2) { KeyEvent.KEYCODE_DPAD_LEFT } + List(6) { KeyEvent.KEYCODE_DPAD_UP } + KeyEvent.KEYCODE_DPAD_CENTER
    }
}
