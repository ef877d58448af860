package ru.renritec.common.platformservices.environment.runtime.utils

import android.content.Context
import android.os.Build

/**
 * The package of the store the app was installed from, null when unknown.
 */
internal fun getInstallerPackageName(context: Context): String? = runCatching {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        context.packageManager.getInstallSourceInfo(context.packageName).installingPackageName
    } else {
        @Suppress("DEPRECATION")
        context.packageManager.getInstallerPackageName(context.packageName)
    }
}.getOrNull()
