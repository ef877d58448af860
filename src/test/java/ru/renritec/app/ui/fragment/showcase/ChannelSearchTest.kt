/*
 * Opens a channel while signed in and walks the view tree for its TabsView, then clicks that
 * view's last child, which must lead to «Поиск по каналу». It then types «30», taps «Найти» and
 * waits for a video whose title holds that number.
 */
package ru.renritec.app.ui.fragment.showcase

import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.renritec.app.AppTest
import ru.renritec.app.ui.view.TabsView
import ru.renritec.rupassauth.tap
import ru.renritec.rupassauth.type

/** A channel's "Поиск" tab: what its keyboard types is searched for in the channel's videos, and they are listed. */
class ChannelSearchTest : AppTest() {
    /**
     * Returns the first TabsView found depth-first, or null.
     */
    private fun View.tabs(): TabsView? = this as? TabsView ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).tabs() } }

    @Test
    fun theChannelsVideosAreSearched() {
        run.signInToChannel()
        assertTrue(run.texts().toString(), run.waitFor("Подписаться"))
        val tabs = run.activity.window.decorView.tabs()!!
        tabs.getChildAt(tabs.childCount - 1).performClick()
        assertTrue(run.texts().toString(), run.waitFor("Поиск по каналу"))
        run.type("30")
        run.tap("Найти", 3)
        assertTrue(run.texts().toString(), run.waitFor("Борщ за 30 минут"))
    }
}
