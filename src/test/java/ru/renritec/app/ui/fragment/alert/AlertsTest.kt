package ru.renritec.app.ui.fragment.alert

import org.junit.Assert.assertTrue
import org.junit.Test
import ru.renritec.app.AppTest
import ru.renritec.app.MainActivity
import ru.renritec.app.R
import ru.renritec.app.ui.collapsibleNavMenu.model.MainTab
import ru.renritec.app.ui.fragment.showcase.click
import ru.renritec.app.ui.fragment.showcase.signIn

/** The alerts that screens open on an empty answer, from where the code opens them, and their buttons. */
class AlertsTest : AppTest() {
    @Test
    fun noSubscriptionsOpenTheirAlertWhoseButtonGoesToTheMainFeed() {
        run.signIn()
        (run.activity as MainActivity).router.selectTab(MainTab.SUBSCRIPTIONS_TAB, true)
        assertTrue(run.texts().toString(), run.waitFor("У вас пока нет подписок"))
        assertTrue(run.texts().toString(), "Подпишитесь на каналы, и здесь появятся их новые видео" in run.texts())
        run.click("На главную") { it.id == R.id.firstBtn }
        assertTrue(run.texts().toString(), run.waitFor("Рекомендуем") && "У вас пока нет подписок" !in run.texts())
    }
}
