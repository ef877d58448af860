/*
 * Miscellaneous Android helpers: increasing ids shared across the process, text sharing through a
 * chooser, process-name lookup, view bounds, per-package intent copies and app-type checks.
 */
package ru.renritec.rutubecore.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.View
import java.util.concurrent.atomic.AtomicInteger
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.application.RtApp

/**
 * Starts from the negated low 32 bits of the current time; incrementAndGet gives each call a
 * distinct id across threads until the counter wraps.
 */
private val LastId = AtomicInteger(-System.currentTimeMillis().toInt())
fun NewId(): Int = LastId.incrementAndGet()
fun share(context: Context, text: String) {
    val mIntent = Intent(Intent.ACTION_SEND)
    mIntent.putExtra(Intent.EXTRA_TEXT, text)
    mIntent.type = "text/plain"
    val chooserIntent = Intent.createChooser(mIntent, "Share using?")
    startActivity(context, chooserIntent)
}

/**
 * Starting from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; failures such as no matching
 * activity are swallowed silently.
 */
private fun startActivity(context: Context, intent: Intent) {
    intent.addFlags(
        Intent.FLAG_ACTIVITY_CLEAR_TOP or
            Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
    )
    if (context !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    try {
        context.startActivity(intent)
    } catch (ignored: Exception) {
    }
}

/**
 * The last entry with a matching pid wins; no match or a null list gives an empty string.
 */
fun getProcessName(pid: Int, context: Context): String {
    val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val runningApps = manager.runningAppProcesses ?: return ""
    var processName = ""
    for (processInf in runningApps) {
        if (processInf.pid == pid) {
            processName = processInf.processName
        }
    }
    return processName
}

fun rectOfView(view: View): Rect {
    val location = IntArray(2)
    view.getLocationInWindow(location)
    val rect = Rect(
        location[0],
        location[1],
        view.width + location[0],
        view.height + location[1]
    )
    return rect
}

fun isTablet(context: Context): Boolean {
    return context.resources.getBoolean(R.bool.isTablet)
}

/**
 * Gives one copy of the intent per resolving activity, pinned to that activity's package, so a
 * package with several matching activities appears more than once.
 */
fun addIntentsToList(context: Context, intent: Intent): List<Intent> {
    val intents = ArrayList<Intent>()
    val resInfo = context.packageManager.queryIntentActivities(intent, 0)
    for (resolveInfo in resInfo) {
        val packageName = resolveInfo.activityInfo.packageName
        Intent(intent).apply {
            setPackage(packageName)
        }.also(intents::add)
    }
    return intents
}

/**
 * The block receives no values, so callers still need their own null handling; an empty vararg
 * runs the block.
 */
inline fun <T : Any, R : Any> letAllNotNull(vararg variable: T?, block: () -> R): R? {
    return if (variable.all { it != null }) {
        block.invoke()
    } else {
        null
    }
}

fun isTvApp(): Boolean = RtApp.component.appConfig.appType.contains("TV")
