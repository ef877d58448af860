/*
 * Sends the push token only when running in the process named after the package.
 */
package ru.renritec.rutubecore.manager.push

import android.os.Process
import ru.renritec.rutubecore.utils.getProcessName

internal suspend fun PushManager.sendTokenIfMainProcess() {
    val pid = Process.myPid()
    if (getProcessName(pid, context) == context.packageName) {
        sendToken()
    }
}
