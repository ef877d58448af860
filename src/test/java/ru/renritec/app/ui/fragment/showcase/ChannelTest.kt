package ru.renritec.app.ui.fragment.showcase

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.renritec.app.AppRun
import ru.renritec.app.AppTest
import ru.renritec.app.MainActivity
import ru.renritec.app.R
import ru.renritec.app.ui.collapsibleNavMenu.model.MainTab
import ru.renritec.app.settle
import ru.renritec.app.ui.view.SubscriptionView
import ru.renritec.app.ui.view.feed.FeedGridView

/**
 * A signed-in user opens a channel from its cell in the main feed's "Каналы" row: its card and tabs; then, by D-pad on
 * the card's buttons, subscribes, and unsubscribes through the confirming alert.
 */
class ChannelTest : AppTest() {
    @Test
    fun aChannelOpensFromItsCellAndIsSubscribedTo() {
        run.signInToChannel()
        assertTrue(run.texts().toString(), run.waitFor("Простые рецепты на каждый день."))
        assertTrue(run.texts().toString(), run.texts().containsAll(listOf("Видео", "Плейлисты", "О канале", "Подписаться")))
        // By D-pad: down to the tabs, up to the card's complaint button, right to "Подписаться".
        run.press("DPAD_DOWN").press("DPAD_UP")
        assertEquals(R.id.complainBtn, run.activity.window.decorView.findFocus()?.id)
        run.press("DPAD_RIGHT")
        assertEquals(R.id.sbSubscribe, run.activity.window.decorView.findFocus()?.id)
        run.press("DPAD_CENTER", 2)
        assertTrue(run.texts().toString(), run.waitFor("Вы подписаны"))
        run.press("DPAD_CENTER", 2)
        assertTrue(run.texts().toString(), run.waitFor("Отписаться от канала?"))
        run.click("Да") { it.isClickable }
        assertTrue(run.texts().toString(), run.waitFor("Подписаться"))
    }
}

/** Signs in through the QR screen's code (confirmed as the phone would), opens the main feed and, from it, a channel. */
internal fun AppRun.signInToChannel() {
    signIn()
    (activity as MainActivity).router.selectTab(MainTab.MAIN_TAB, true)
    assertTrue(texts().toString(), waitFor("Рекомендуем"))
    // The "Каналы" row lies below the first screen (the rows above it are a card high): the feed scrolls to its end.
    activity.window.decorView.all().filterIsInstance<FeedGridView>().first().let { it.scrollToPosition(it.adapter!!.itemCount - 1) }
    assertTrue(texts().toString(), waitFor("Каналы"))
    click("Кухня дома") { it is SubscriptionView }
}

/** Starts the app and signs in through the QR screen's code, confirmed as the phone would. */
internal fun AppRun.signIn() {
    start()
    assertTrue(texts().toString(), waitFor("Вход в профиль"))
    val code = (1..15).firstNotNullOfOrNull { texts().firstOrNull { it.matches(Regex("[A-Z2-9]{6}")) } ?: null.also { settle(1) } }
    val confirm = URL(backend.baseUrl + "/multipass/api/v3/accounts/device/confirm?user_code=$code").openConnection() as HttpURLConnection
    confirm.requestMethod = "POST"
    assertEquals(200, confirm.responseCode)
    assertTrue(texts().toString(), waitFor("Иван Петров"))
}

private fun View.all(): List<View> =
    listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

/** Clicks the first view that [match]es and shows [text] (itself or a view inside it). */
internal fun AppRun.click(text: String, match: (View) -> Boolean) {
    val view = activity.window.decorView.all().firstOrNull { v -> match(v) && v.all().any { (it as? TextView)?.text?.toString() == text } }
    assertTrue(texts().toString(), view!!.performClick())
    settle(2) { activity.window.decorView }
}
