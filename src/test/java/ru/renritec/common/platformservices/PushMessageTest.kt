package ru.renritec.common.platformservices

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.renritec.app.AppTest
import ru.renritec.app.settle
import ru.renritec.common.platformservices.servicepushmessaging.gms.GoogleMessagingService

/** A push that FCM hands to the app's messaging service is shown as a notification that opens the app on its video, and reported as delivered. */
class PushMessageTest : AppTest() {
    @Test
    fun aPushIsShown() {
        // What FCM's receiver passes on to the service: the message's data as the intent's extras.
        Robolectric.buildService(GoogleMessagingService::class.java).create().get().handleIntent(
            Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "Новое видео").putExtra("body", "Смотрите")
                .putExtra("uid", "u1").putExtra("link", "https://videohost.example/video/10000000000000000000000000000001/"),
        )
        settle(2)
        val shown = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).allNotifications
            .filter { it.extras.getString(Notification.EXTRA_TITLE) != null }
        assertEquals(listOf("Новое видео"), shown.map { it.extras.getString(Notification.EXTRA_TITLE) })
        assertEquals("10000000000000000000000000000001", shadowOf(shown[0].contentIntent).savedIntent.getStringExtra("video_id"))
        val events = java.net.URL(run.backend.baseUrl + "/stub/events").readText()
        assertTrue(events, events.contains("\"uid\":\"u1\"") && events.contains("\"video_id\":\"10000000000000000000000000000001\""))
    }
}
