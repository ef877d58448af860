/*
 * Collects messages received by the platform push service in the caller's scope, so collection
 * stops when that scope is cancelled. Each message's data is mapped to a PushRemoteMessage, passed
 * to buildAndNotify, then reported to the CDP tracker. The remaining helpers build notifications
 * on one shared channel and group: a content notification with a tap intent and an optional image,
 * and a group summary.
 */
package ru.renritec.rutubecore.manager.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import ru.renritec.common.platformservices.servicepushmessaging.api.PushMessagingService
import ru.renritec.common.platformservices.servicepushmessaging.core.pushMessagingServicesHolder
import ru.renritec.rutubecore.manager.push.cdp.CdpPushAnalyticsTracker

/** Shows received pushes as notifications of one group under a summary. */
class PushNotificationManager(
    private val context: Context,
) {

    /**
     * Looked up on every access rather than cached.
     */
    val notificationManager: NotificationManager
        get() = context.getSystemService(NotificationManager::class.java)

    /**
     * Shows each push that the platform's push service receives (its data: title, body, image, uid and the
     * link it opens) and reports it to the CDP as delivered.
     */
    fun showReceivedPushes(scope: CoroutineScope, cdpTracker: CdpPushAnalyticsTracker) {
        pushMessagingServicesHolder().value.eventFlow
            .filterIsInstance<PushMessagingService.Event.MessageReceived>()
            .onEach { event ->
                val data = event.message.data
                // Missing keys give null fields; without a link, videoId stays null and getVideoId
                // is not called.
                val message = PushRemoteMessage(data["title"], data["body"], data["image"], data["uid"], data["link"]?.let(::getVideoId))
                buildAndNotify(message)
                cdpTracker.trackPushShowed(message)
            }
            .launchIn(scope)
    }

    /** Null when there is no image or it can't be loaded. */
    suspend fun getBitmapFromUrl(url: String?): Bitmap? = withContext(Dispatchers.IO) {
        url ?: return@withContext null
        // Any failure, from a malformed URL to a network or decode error, becomes null, and use
        // closes the stream either way.
        runCatching { URL(url).openStream().use(BitmapFactory::decodeStream) }.getOrNull()
    }

    /** Opens the app; uid and video_id are what CdpPushAnalyticsTracker.trackPushStatus reads. */
    fun createNotificationIntent(remoteMessage: PushRemoteMessage): PendingIntent {
        // The !! throws if the package has no launch intent.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            .putExtra("uid", remoteMessage.uid)
            .putExtra("video_id", remoteMessage.videoId)
        // The request code is the hash of title plus body, so pushes with the same text share one
        // PendingIntent, and FLAG_UPDATE_CURRENT gives it the latest extras. A null title or body
        // is joined in as the text "null".
        return PendingIntent.getActivity(
            context,
            (remoteMessage.title + remoteMessage.body).hashCode(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
    }

    fun createSummaryNotification(): Notification =
        builder()
            .setGroupSummary(true)
            .build()

    fun createContentNotification(
        remoteMessage: PushRemoteMessage,
        notifyIntent: PendingIntent,
        imageBitmap: Bitmap?,
    ): Notification =
        builder()
            .setContentTitle(remoteMessage.title)
            .setContentText(remoteMessage.body)
            .setLargeIcon(imageBitmap)
            .setContentIntent(notifyIntent)
            .setAutoCancel(true)
            .build()

    /**
     * On Android O and later the channel is created on every build. Creating a channel id that
     * already exists does not reset settings the user changed.
     */
    private fun builder(): NotificationCompat.Builder {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    CHANNEL_ID,
                    context.applicationInfo.loadLabel(context.packageManager),
                    NotificationManager.IMPORTANCE_DEFAULT,
                ),
            )
        }
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(context.applicationInfo.icon)
            .setGroup(GROUP_ID)
    }

    /**
     * Both notification kinds share CHANNEL_ID and GROUP_ID, and the shared group is what puts
     * content notifications under the summary.
     */
    private companion object {
        const val CHANNEL_ID = "push"
        const val GROUP_ID = "ru.renritec.push"
    }
}
