package ru.renritec.app.ui.fragment.showcase

import android.view.View
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.renritec.app.AppTest
import ru.renritec.app.R
import ru.renritec.app.settle

/** A channel's "read all" opens its description screen with the channel's name; Back returns to the channel. */
class ChannelDescriptionTest : AppTest() {
    @Test
    fun theDescriptionScreenShowsTheChannel() {
        run.signInToChannel()
        assertTrue(run.texts().toString(), run.waitFor("Подписаться"))
        run.activity.findViewById<View>(R.id.readAllBtn).performClick()
        settle(2) { run.activity.window.decorView }
        assertTrue(run.texts().toString(), run.texts().containsAll(listOf("Кухня дома", "Простые рецепты на каждый день.")))
        run.press("BACK", 2)
        assertTrue(run.texts().toString(), "Подписаться" in run.texts())
    }
}
