package ru.renritec.app.ui.fragment.showcase

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.renritec.app.AppTest
import ru.renritec.app.MainActivity
import ru.renritec.app.R
import ru.renritec.app.ui.collapsibleNavMenu.model.MainTab
import ru.renritec.app.ui.view.SubscriptionView

/**
 * A signed-in user opens a channel from its cell in the main feed's "Каналы" row: its card and tabs; then subscribes,
 * and unsubscribes through the confirming alert.
 */
class ChannelTest : AppTest() {
    private fun post(path: String) = (URL(run.backend.baseUrl + path).openConnection() as HttpURLConnection).run {
        requestMethod = "POST"
        assertEquals(200, responseCode)
    }

    private fun views(v: View = run.activity.window.decorView): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun click(text: String, match: (View) -> Boolean) {
        val view = views().firstOrNull { v -> match(v) && views(v).any { (it as? TextView)?.text?.toString() == text } }
        assertTrue(run.texts().toString(), view!!.performClick())
        ru.renritec.app.settle(2) { run.activity.window.decorView }
    }

    @Test
    fun aChannelOpensFromItsCellAndIsSubscribedTo() {
        run.start()
        assertTrue(run.texts().toString(), run.waitFor("Вход в профиль"))
        val texts = run.texts()
        post("/multipass/api/v3/accounts/device/confirm?user_code=${texts[texts.indexOfFirst { it.startsWith("или откройте") } + 1]}")
        assertTrue(run.texts().toString(), run.waitFor("Иван Петров"))
        (run.activity as MainActivity).router.selectTab(MainTab.MAIN_TAB, true)
        assertTrue(run.texts().toString(), run.waitFor("Каналы"))

        click("Кухня дома") { it is SubscriptionView }
        assertTrue(run.texts().toString(), run.waitFor("Простые рецепты на каждый день."))
        assertTrue(run.texts().toString(), run.texts().containsAll(listOf("Видео", "Плейлисты", "О канале", "Подписаться")))
        click("Подписаться") { it.id == R.id.sbSubscribe }
        assertTrue(run.texts().toString(), run.waitFor("Вы подписаны"))
        click("Вы подписаны") { it.id == R.id.sbSubscribe }
        assertTrue(run.texts().toString(), run.waitFor("Отписаться от канала?"))
        click("Да") { it.isClickable }
        assertTrue(run.texts().toString(), run.waitFor("Подписаться"))
    }
}
