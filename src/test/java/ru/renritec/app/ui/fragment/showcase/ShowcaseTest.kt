package ru.renritec.app.ui.fragment.showcase

import org.junit.Assert.assertTrue
import org.junit.Test
import ru.renritec.app.AppTest
import ru.renritec.app.ui.view.SubscriptionView
import ru.renritec.app.ui.view.feed.FeedInlineView

/**
 * The showcase: from the start, the menu opens the main feed, whose tabs and rows of cards come from the server; down
 * through the rows reaches the cells of the "Каналы" row.
 */
class ShowcaseTest : AppTest() {
    @Test
    fun theMenuOpensTheMainFeed() {
        run.start()
        assertTrue(run.waitFor("Вход в профиль"))
        KEYS.forEach { run.press(it) }
        assertTrue(run.texts().toString(), run.waitFor("Борщ за 30 минут"))
        assertTrue(run.texts().toString(), "Рецепты" in run.texts())
        val channel = (1..10).firstNotNullOfOrNull {
            run.press("DPAD_DOWN")
            (run.activity.window.decorView.findFocus() as? SubscriptionView)?.takeIf { it.parent is FeedInlineView }
        }
        assertTrue("Кухня дома" in ru.renritec.app.screenTexts(channel!!))
    }

    private companion object {
        /** Left twice (the sign-in screen's focus, then the menu at Профиль), up to Главная, center. */
        val KEYS = List(2) { "DPAD_LEFT" } + List(6) { "DPAD_UP" } + "DPAD_CENTER"
    }
}
