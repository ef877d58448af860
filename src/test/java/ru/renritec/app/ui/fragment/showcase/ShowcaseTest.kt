package ru.renritec.app.ui.fragment.showcase

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.renritec.app.AppTest
import ru.renritec.app.R
import ru.renritec.app.screenTexts
import ru.renritec.app.ui.view.SubscriptionView

/** The showcase: from the start, the menu opens the main feed, whose tabs and rows of cards come from the server. */
class ShowcaseTest : AppTest() {
    @Test
    fun theMenuOpensTheMainFeed() {
        openMainFeed()
        assertTrue(run.texts().toString(), run.waitFor("Борщ за 30 минут"))
        assertTrue(run.texts().toString(), "Рецепты" in run.texts())
    }

    /** The sport tab (not an override screen): the showcase's name as its header over its rows, its picture behind. */
    @Test
    fun theSportTabShowsItsHeaderAndBackground() {
        run.start()
        assertTrue(run.waitFor("Вход в профиль"))
        (List(2) { "DPAD_LEFT" } + List(2) { "DPAD_UP" } + "DPAD_CENTER").forEach { run.press(it) }
        assertTrue(run.texts().toString(), run.waitFor("Футбол", 20) && "Спорт" in run.texts())
        val background = run.activity.findViewById<ImageView>(R.id.maBackground).drawable as BitmapDrawable
        assertEquals(Color.rgb(0x1e, 0x1e, 0x3c), background.bitmap.getPixel(0, 0)) // the server's banner.png
    }

    /** Down the main feed to its "Каналы" row (under the headers, the rows and the empty "Подписки"), center opens the channel. */
    @Test
    fun downReachesTheChannelsRowAndCenterOpensTheChannel() {
        openMainFeed()
        assertTrue(run.texts().toString(), run.waitFor("Рекомендуем"))
        repeat(7) { run.press("DPAD_DOWN") }
        val focus = run.activity.window.decorView.findFocus()
        assertTrue("$focus", focus is SubscriptionView && screenTexts(focus) == listOf("Кухня дома"))
        run.press("DPAD_CENTER", 2)
        assertTrue(run.texts().toString(), run.waitFor("Простые рецепты на каждый день."))
    }

    /** From the start, the menu's Главная. */
    private fun openMainFeed() {
        run.start()
        assertTrue(run.waitFor("Вход в профиль"))
        KEYS.forEach { run.press(it) }
    }

    private companion object {
        /** Left twice (the sign-in screen's focus, then the menu at Профиль), up to Главная, center. */
        val KEYS = List(2) { "DPAD_LEFT" } + List(7) { "DPAD_UP" } + "DPAD_CENTER"
    }
}
