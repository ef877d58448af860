/*
 * Restarts the app by launching its default launcher activity in a fresh task. It then finishes
 * the current activity if the context is one, and ends the process.
 */
package ru.renritec.common.debugpanel.core.utils

import android.app.Activity
import android.content.Context
import android.content.Intent

public class AppRestarter(
    public val context: Context,
) {

    public fun restartApp() {
        val intent = getRestartIntent(context).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
        (context as? Activity)?.finish()
        Runtime.getRuntime().exit(0)
    }

    public fun getRestartIntent(context: Context): Intent {
        val packageName = context.packageName
        // Throws IllegalStateException when no launch intent resolves for this package.
        return context.packageManager.getLaunchIntentForPackage(packageName)?.apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        } ?: error(
            "Unable to determine default activity for $packageName. " +
                    "Does an activity specify the DEFAULT category in its intent filter?",
        )
    }
}
