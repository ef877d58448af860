/*
 * Both tests follow the path in submitLegalComplaint. It opens the person-type menu for a video
 * and picks the legal person. It fills the name, e-mail, reason and message, checks that submit
 * stays disabled until the OGRN is typed, then clicks it. The first test expects the success text,
 * and expects the backend's recorded events to hold the OGRN, the e-mail and the video link. The
 * second uses another video id and expects the error popup with no success text.
 */
package ru.renritec.feedbackform.tv.presentation.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.view.children
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.renritec.app.AppTest
import ru.renritec.app.MainActivity
import ru.renritec.app.settle
import ru.renritec.feedbackform.tv.R
import ru.renritec.feedbackform.tv.domain.ContentType

/** Complaint: person-type menu → legal person → form (the OGRN gates submit) → the server's answer → success screen or error popup. */
class ReportFormTest : AppTest() {
    private fun submitLegalComplaint(video: String) {
        run.start()
        assertTrue(run.waitFor("Вход в профиль"))
        (run.activity as MainActivity).showPersonTypeMenu(ContentType.VIDEO, video)
        assertTrue(run.texts().toString(), run.waitFor("Юридическое лицо"))
        run.activity.window.decorView.withText("Юридическое лицо")!!.performClick()
        assertTrue(run.texts().toString(), run.waitFor("Отправить"))
        val a = run.activity
        // Once the legal person is chosen, the OGRN field must be shown.
        assertTrue(a.findViewById<View>(R.id.ogrnFieldRoot).isShown)

        // Each field change is followed by one settle step, so the form can re-check whether
        // submit is allowed.
        fun type(id: Int, text: String) = a.findViewById<EditText>(id).setText(text).also { settle(1) }
        type(R.id.nameField, "ООО Ромашка")
        type(R.id.emailField, "legal@example.com")
        a.findViewById<RadioGroup>(R.id.reasonGroup).getChildAt(0).performClick().also { settle(1) }
        type(R.id.messageField, "Нарушение")
        val submit = a.findViewById<View>(R.id.submitBtn)
        // Every other field is filled, yet submit is still off, so the OGRN alone gates it at this
        // point.
        assertFalse(submit.isEnabled)
        type(R.id.ogrnField, "1027700132195")
        assertTrue(submit.isEnabled)
        submit.performClick()
    }

    @Test
    fun legalPersonComplaintNeedsOgrnAndReachesTheServer() {
        submitLegalComplaint(VIDEO)
        assertTrue(run.texts().toString(), run.waitFor("Жалоба отправлена"))
        val sent = java.net.URL(run.backend.baseUrl + "/stub/events").readText()
        for (part in listOf("\"ogrn\":\"1027700132195\"", "\"user_email\":\"legal@example.com\"", "renritec.ru/video/$VIDEO/"))
            assertTrue(sent, part in sent)
    }

    @Test
    fun aComplaintTheServerRefusesShowsTheErrorPopup() {
        submitLegalComplaint("ffffffffffffffffffffffffffffffff")
        val shadow = shadowOf(RuntimeEnvironment.getApplication())
        // Waits up to ten steps for the popup, settling only while it is not yet showing.
        repeat(10) { if (shadow.latestPopupWindow?.isShowing != true) settle(1) }
        val popup = shadow.latestPopupWindow!!
        assertTrue(popup.isShowing)
        assertTrue(popup.contentView.withText("Не удалось отправить жалобу") != null)
        assertFalse("Жалоба отправлена" in run.texts())
    }

    /**
     * Depth-first search for the first TextView whose text equals the given one, or null if there
     * is none.
     */
    private fun View.withText(text: String): View? =
        if (this is TextView && this.text.toString() == text) this else (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.withText(text) }

    private companion object {
        const val VIDEO = "10000000000000000000000000000001"
    }
}
