package ru.renritec.rutubecore.ui.auth

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.renritec.app.AppTest
import ru.renritec.rupassauth.tap

/**
 * The TV sign-in host: the progress overlay covers the window while the signed-in user's data loads (after the QR code
 * is confirmed) and while the logout runs, which brings back the sign-in (the TV host shows no popup for either).
 */
class SignInEventsTest : AppTest() {
    @Test
    fun theOverlayCoversTheSignInAndTheLogout() {
        run.start()
        assertTrue(run.waitFor("Вход в профиль"))
        val overlay = mutableListOf<Boolean>()
        (run.activity.window.decorView as ViewGroup).setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) { if ((child as? ViewGroup)?.getChildAt(0) is ProgressBar) overlay += true }
            override fun onChildViewRemoved(parent: View, child: View) { if ((child as? ViewGroup)?.getChildAt(0) is ProgressBar) overlay += false }
        })
        val code = run.texts().first { Regex("[A-Z2-9]{6}").matches(it) }
        val confirm = URL(run.backend.baseUrl + "/multipass/api/v3/accounts/device/confirm?user_code=$code").openConnection() as HttpURLConnection
        assertEquals(200, confirm.run { requestMethod = "POST"; responseCode })
        assertTrue(run.texts().toString(), run.waitFor("Иван Петров", 15))
        assertEquals(listOf(true, false), overlay)

        run.tap("Выйти из аккаунта", 2)
        run.tap("Выйти", 2)
        assertTrue(run.texts().toString(), run.waitFor("Вход в профиль"))
        assertEquals(listOf(true, false, true, false), overlay)
    }
}
