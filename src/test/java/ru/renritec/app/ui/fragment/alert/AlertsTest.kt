package ru.renritec.app.ui.fragment.alert

import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowChoreographer
import ru.renritec.app.AppTest
import ru.renritec.app.MainActivity
import ru.renritec.app.R
import ru.renritec.app.ui.collapsibleNavMenu.model.MainTab
import ru.renritec.app.ui.fragment.showcase.click
import ru.renritec.app.ui.fragment.showcase.signIn

/** The alerts that screens open on an empty or failed answer, from where the code opens them, and their buttons. */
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

    /**
     * The paid subscriptions list fails: the general error over the screen's spinner; its button goes to the main feed.
     * Frames are posted as messages (a paused Choreographer): on this host a running vsync moves the clock itself,
     * so the spinner's endless animation would never let the looper idle.
     */
    @Test
    fun aFailedPaidSubscriptionsListOpensTheGeneralError() {
        ShadowChoreographer.setPaused(true)
        run.signIn()
        run.backend.tariffsDown = true
        (run.activity as MainActivity).router.toPaidSubscriptions() // as the profile's "Платные подписки" does
        assertTrue(run.texts().toString(), run.waitFor("Что-то пошло не так") && "Мы уже исправляем ошибку" in run.texts())
        run.click("На главную") { it.id == R.id.firstBtn }
        assertTrue(run.texts().toString(), run.waitFor("Рекомендуем") && "Что-то пошло не так" !in run.texts())
        ShadowChoreographer.setPaused(false) // left paused if it fails: a running vsync would spin on the spinner
    }
}
