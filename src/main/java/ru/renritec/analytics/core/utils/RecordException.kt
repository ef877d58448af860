package ru.renritec.analytics.core.utils

import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Reports a non-fatal error to Crashlytics.
 */
fun recordException(throwable: Throwable) {
    FirebaseCrashlytics.getInstance().recordException(throwable)
}
