/*
 * Sends push-notification analytics events through an IAnalyticsManager resolved from Koin. Each
 * public method builds an AEvent whose parameters always include the current user id and the
 * session UUID given at construction, plus event-specific keys, and sends it at once. The banner
 * and intent methods only filter their input and then delegate to the plain senders, so those
 * senders alone create push_banner and push events. No state is kept between calls.
 */
package ru.renritec.rutubecore.manager.analytics.push

import android.content.Intent
import ru.renritec.analytics.old.core.manager.IAnalyticsManager
import ru.renritec.analytics.old.core.model.AEvent
import ru.renritec.authorization.AuthorizationManager
import ru.renritec.authorization.getAuthorizedUser
import ru.renritec.rutubecore.network.videoIdFromVideoUrl
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PushAnalyticsLoggerImpl(
    private val sessionUUID: String,
    private val authorizationManager: AuthorizationManager,
) : PushAnalyticsLogger, KoinComponent {

    /**
     * Koin's inject() resolves lazily, so the manager is looked up on the first event sent, not at
     * construction.
     */
    private val mainAppAnalyticsManager: IAnalyticsManager by inject()

    private val userId: String
        get() {
            // Read again on each event, so an event carries whoever is authorized when it is sent;
            // with no authorized user the parameter is an empty string rather than being left out.
            return authorizationManager.getAuthorizedUser()?.userId?.toString() ?: ""
        }

    override fun onShowedSystemAlertPushDisabledFirstStart() {
        mainAppAnalyticsManager.sendAEvent(
            AEvent(
                event = "push_ask",
                parameters = mapOf(
                    "user_id" to userId,
                    "cid" to sessionUUID,
                    "action" to "show",
                    "type" to "first"
                )
            )
        )
    }

    override fun onShowedSystemAlertPushDisabled(action: String) {
        mainAppAnalyticsManager.sendAEvent(
            AEvent(
                event = "push_ask",
                parameters = mapOf(
                    "user_id" to userId,
                    "cid" to sessionUUID,
                    "action" to action,
                    "type" to "session"
                )
            )
        )
    }

    /**
     * The boolean becomes the "status" value: true gives "on", false gives "off".
     */
    override fun isPushAvailableInSystem(isPushAvailableInSystem: Boolean) {
        val parameters = mapOf(
            "user_id" to userId,
            "cid" to sessionUUID,
            "status" to if (isPushAvailableInSystem) "on" else "off"
        )
        mainAppAnalyticsManager.sendAEvent(
            AEvent(
                event = "push_status",
                parameters = parameters
            )
        )
    }

    override fun onOpenAppSettingsScreen(source: String) {
        mainAppAnalyticsManager.sendAEvent(
            AEvent(
                event = "push_settings",
                parameters = mapOf(
                    "user_id" to userId,
                    "cid" to sessionUUID,
                    "source" to source,
                )
            )
        )
    }

    override fun onShowedPushDisabledBanner(action: String, source: String) {
        mainAppAnalyticsManager.sendAEvent(
            AEvent(
                event = "push_banner",
                parameters = mapOf(
                    "user_id" to userId,
                    "cid" to sessionUUID,
                    "action" to action,
                    "source" to source,
                )
            )
        )
    }

    override fun onNotificationScreenShowedPushDisabledBanner(action: String, source: String, isPushAvailableInSystem: Boolean) {
        // Only the disabled state is reported: when push is available in the system this call
        // sends nothing.
        if (!isPushAvailableInSystem) {
            onShowedPushDisabledBanner(action = action, source = source)
        }
    }

    override fun onShowedPush(videoID: String?, action: String) {
        // A null id sends no event, which is how intents whose link yields no video id end up
        // silent.
        if (videoID != null) {
            mainAppAnalyticsManager.sendAEvent(
                AEvent(
                    event = "push",
                    parameters = mapOf(
                        "user_id" to userId,
                        "cid" to sessionUUID,
                        "video_id" to videoID,
                        "action" to action
                    )
                )
            )
        }
    }

    override fun onShowedPushWithIntent(intent: Intent?, action: String) {
        // A null intent, missing extras or a missing "from_push" key all yield false, so no event
        // is sent.
        val hasFlagFromPush = intent?.extras?.getBoolean("from_push") ?: false
        if (hasFlagFromPush) {
            val rtLinkPrefix = "${intent?.data?.scheme}://${intent?.data?.host}"
            onShowedPush(videoIdFromVideoUrl(intent?.data.toString(), rtLinkPrefix), action = action)
        }
    }
}
