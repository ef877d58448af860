package ru.renritec.app.ui.fragment.search.start

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.renritec.app.AppTest
import ru.renritec.app.MainActivity
import ru.renritec.app.settle
import ru.renritec.app.ui.collapsibleNavMenu.model.MainTab

/** The search tab: the on-screen keyboard types a word, the server's suggestions show, "Найти" lists its results. */
class SearchTest : AppTest() {
    private fun key(text: String) {
        fun find(v: View): View? = when {
            v is TextView && v.isShown && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        find(run.activity.window.decorView)!!.performClick()
        settle(1) { run.activity.window.decorView }
    }

    private fun search(word: String) {
        run.start()
        (run.activity as MainActivity).router.selectTab(MainTab.SEARCH_TAB, true)
        assertTrue(run.texts().toString(), run.waitFor("Поиск"))
        word.forEach { key(it.toString()) }
    }

    @Test
    fun aWordTypedOnTheKeyboardFindsTheServersVideos() {
        search("кот")
        assertTrue(run.texts().toString(), run.waitFor("Возможно, вы искали"))
        assertTrue(run.texts().toString(), "Мультик про кота" in run.texts())
        key("Найти")
        assertTrue(run.texts().toString(), run.waitFor("Мультик про кота"))
        assertFalse(run.texts().toString(), "Ничего не найдено" in run.texts())
    }

    @Test
    fun aWordWithNoMatchSaysNothingWasFound() {
        search("жжж")
        key("Найти")
        assertTrue(run.texts().toString(), run.waitFor("Ничего не найдено"))
    }
}
