package ru.renritec.rutubecore.utils

import android.content.Context
import android.os.Process

object ProcessUtils {
    /** The main process is the one named after the package. */
    fun isMainProcess(context: Context): Boolean =
        getProcessName(Process.myPid(), context) == context.packageName
}
