/*
 * Shows a notification through the PopupNotificationManager from Koin once MainActivity is up. It
 * then reads Robolectric's latest popup window to check the text and that the popup hides after
 * its timeout.
 */
package ru.renritec.app

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.renritec.multiplatform.core.notifications.core.PopupNotificationManager

/** A popup notification that a screen sends through the shared manager shows over MainActivity for three seconds. */
class PopupNotificationTest : AppTest() {
    @Test
    fun aNotificationShowsForThreeSeconds() {
        run.start()
        assertTrue(run.waitFor("Вход в профиль"))
        GlobalContext.get().get<PopupNotificationManager>().showNotification("Видео добавлено в «Смотреть позже»")
        settle(1)
        // The most recent PopupWindow the app showed; the !! fails the test if none appeared.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!
        assertTrue(popup.isShowing)
        assertEquals("Видео добавлено в «Смотреть позже»", popup.contentView.findViewById<TextView>(R.id.alertText).text.toString())
        // Adds three more seconds after the first one, past the display time.
        settle(3)
        assertFalse(popup.isShowing)
    }
}
