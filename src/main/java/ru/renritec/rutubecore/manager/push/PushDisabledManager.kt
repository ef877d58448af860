/*
 * Opens this app's system notification settings through the application context, logging the step
 * to push analytics first.
 */
package ru.renritec.rutubecore.manager.push

import android.content.Intent
import android.provider.Settings
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.manager.analytics.push.PushAnalyticsLogger

interface PushDisabledManager {
    /** Opens the system notification settings of this app. */
    fun openAppSettingsScreen()
}

class PushDisabledManagerImpl(
    private val pushAnalyticsLogger: PushAnalyticsLogger,
) : PushDisabledManager {

    override fun openAppSettingsScreen() {
        val context = RtApp.appContext
        // The source passed is always "feed", whoever calls this.
        pushAnalyticsLogger.onOpenAppSettingsScreen("feed")
        // The context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed to start the
        // settings screen.
        context.startActivity(
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
