package ru.renritec.app.ui.fragment.alert

import java.net.URL
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowChoreographer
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

    @Test
    fun noSubscriptionsOpenTheirAlertWhoseButtonGoesToTheMainFeed() {
        run.signIn()
        (run.activity as MainActivity).router.selectTab(MainTab.SUBSCRIPTIONS_TAB, true)
        assertTrue(run.texts().toString(), run.waitFor("У вас пока нет подписок"))
        assertTrue(run.texts().toString(), "Подпишитесь на каналы, и здесь появятся их новые видео" in run.texts())
        run.click("На главную") { it.id == R.id.firstBtn }
        assertTrue(run.texts().toString(), run.waitFor("Рекомендуем") && "У вас пока нет подписок" !in run.texts())
    }

    /**
     * The paid subscriptions list fails: the general error over the screen's spinner; its button goes to the main feed.
     * Frames are posted as messages (a paused Choreographer): on this host a running vsync moves the clock itself,
     * so the spinner's endless animation would never let the looper idle.
     */
    @Test
    fun aFailedPaidSubscriptionsListOpensTheGeneralError() {
        ShadowChoreographer.setPaused(true)
        try {
            run.signIn()
            run.backend.tariffsDown = true
            (run.activity as MainActivity).router.toPaidSubscriptions() // as the profile's "Платные подписки" does
            assertTrue(run.texts().toString(), run.waitFor("Что-то пошло не так") && "Мы уже исправляем ошибку" in run.texts())
            run.click("На главную") { it.id == R.id.firstBtn }
            assertTrue(run.texts().toString(), run.waitFor("Рекомендуем") && "Что-то пошло не так" !in run.texts())
        } finally {
            ShadowChoreographer.setPaused(false)
        }
    }
}
