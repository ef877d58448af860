package ru.renritec.rupassauth

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.GlobalContext
import ru.renritec.app.AppTest
import ru.renritec.app.MainActivity
import ru.renritec.app.settle
import ru.renritec.app.ui.collapsibleNavMenu.model.MainTab
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.playlist.RtPlaylistChangeRequest
import stubs.keystore.AndroidKeyStoreStandIn
import java.net.URL

/**
 * The session of a password sign-in: a request answered 401 (of the ktor client, then of the legacy executor) is
 * refreshed and retried; "Выйти из аккаунта" tells the
 * server. The tokens live in the encrypted settings, so the host gets a stand-in for the device's key store.
 */
class SessionTest : AppTest() {
    @Before
    fun keyStore() = AndroidKeyStoreStandIn.install()

    @After
    fun noKeyStore() = AndroidKeyStoreStandIn.uninstall()

    @Test
    fun anExpiredTokenIsRefreshedAndSignOutLogsOut() {
        run.start()
        assertTrue(run.texts().toString(), run.waitFor("videohost.example/activate"))
        run.press("DPAD_CENTER", 2)
        run.type("+79991234567")
        run.tap("Продолжить", 2)
        assertTrue(run.texts().toString(), run.waitFor("Введите пароль от аккаунта"))
        run.type("secret1")
        run.tap("Войти", 2)
        assertTrue(run.texts().toString(), run.waitFor("Выйти из аккаунта", 10))

        URL(run.backend.baseUrl + "/multipass/api/accounts/token/expire").readText()
        (run.activity as MainActivity).router.selectTab(MainTab.SUBSCRIPTIONS_TAB, true)
        assertTrue(run.texts().toString(), run.waitFor("У вас пока нет подписок"))
        assertTrue(run.events(), "oauthtoken" in run.events())
        // A request of the legacy executor too: its 401 refreshes the token (the blocking path) and it is sent again.
        URL(run.backend.baseUrl + "/multipass/api/accounts/token/expire").readText()
        val codes = mutableListOf<Int?>()
        GlobalContext.get().get<RtNetworkExecutor>()
            .execute(RtPlaylistChangeRequest("future", "10000000000000000000000000000002", true)) { codes += it.code }
        settle(3)
        assertEquals(run.events(), listOf(201), codes)

        (run.activity as MainActivity).router.selectTab(MainTab.PROFILE_TAB, true)
        assertTrue(run.texts().toString(), run.waitFor("Выйти из аккаунта"))
        run.tap("Выйти из аккаунта", 2)
        run.tap("Выйти", 2)
        assertTrue(run.texts().toString(), run.waitFor("Вход в профиль"))
        settle(1) { run.activity.window.decorView }
        assertEquals(1, Regex("oauthlogout").findAll(run.events()).count())
    }
}
