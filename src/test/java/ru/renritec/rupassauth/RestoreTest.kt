/*
 * Walks the password reset for a known phone through the UI, then logs in to the backend directly
 * with the new password to confirm that the server accepts it. The SMS code comes from the
 * backend's last-OTP endpoint. The direct login sends the backend's timestamp as its captcha
 * field.
 */
package ru.renritec.rupassauth

import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.renritec.app.AppTest
import ru.renritec.app.settle

/** "Сбросить пароль": a code by SMS, then a new password that signs the user in and that the server takes from then on. */
class RestoreTest : AppTest() {
    @Test
    fun theNewPasswordSignsIn() {
        run.start()
        assertTrue(run.texts().toString(), run.waitFor("videohost.example/activate"))
        run.press("DPAD_CENTER", 2)
        run.type("+79991234567")
        run.tap("Продолжить", 2)
        run.tap("Сбросить пароль", 2)
        assertTrue(run.texts().toString(), run.waitFor("Введите код из СМС"))
        // lastCode takes the phone without the plus sign.
        run.type(run.lastCode("79991234567"))
        assertTrue(run.texts().toString(), run.waitFor("Восстановление пароля"))
        // Lets the new-password screen settle before its keys are typed.
        settle(2) { run.activity.window.decorView }
        run.type("newpass7")
        run.tap("Сохранить", 2)
        assertTrue(run.texts().toString(), run.waitFor("Выйти из аккаунта", 10))

        // Cuts the datetime value out of the JSON text by string slicing; it is then sent as the
        // captcha value.
        val datetime = URL(run.backend.baseUrl + "/multipass/api/accounts/timestamp").readText().substringAfter("\"datetime\":\"").substringBefore('"')
        val login = URL(run.backend.baseUrl + "/multipass/api/accounts/login/phone").openConnection() as HttpURLConnection
        login.requestMethod = "POST"
        login.doOutput = true
        login.setRequestProperty("Content-Type", "application/json")
        login.outputStream.use { it.write("""{"phone":"+79991234567","password":"newpass7","captcha":"$datetime"}""".toByteArray()) }
        // A 200 means the server took "newpass7" as the phone's password.
        assertEquals(200, login.responseCode)
    }
}
