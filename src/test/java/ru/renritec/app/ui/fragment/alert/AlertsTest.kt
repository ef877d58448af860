package ru.renritec.app.ui.fragment.alert

import java.net.URL
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.renritec.app.AppTest
import ru.renritec.app.MainActivity
import ru.renritec.app.R
import ru.renritec.app.ui.collapsibleNavMenu.model.MainTab
import ru.renritec.app.ui.fragment.showcase.click
import ru.renritec.app.ui.fragment.showcase.signIn
import stubs.keystore.AndroidKeyStoreStandIn

/** The alerts that no screen's own test opens, each from where the code opens it, and their buttons. */
class AlertsTest : AppTest() {
    /** The server ends the session (its refresh token too): the next request's refresh fails, the app says so. */
    @Test
    fun aSessionEndedByTheServerShowsTheUnexpectedLogoutAlert() {
        AndroidKeyStoreStandIn.install()
        try {
            run.signIn()
            URL(run.backend.baseUrl + "/multipass/api/accounts/token/expire?refresh=1").readText()
            (run.activity as MainActivity).router.selectTab(MainTab.SUBSCRIPTIONS_TAB, true)
            assertTrue(run.texts().toString(), run.waitFor("Вы вышли из аккаунта"))
            run.click("На главную") { it.id == R.id.firstBtn }
            assertTrue(run.texts().toString(), run.waitFor("Рекомендуем"))
        } finally {
            AndroidKeyStoreStandIn.uninstall()
        }
    }
}
