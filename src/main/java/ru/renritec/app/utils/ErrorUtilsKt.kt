package ru.renritec.app.utils

import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins
import java.io.IOException
import java.net.SocketException

fun setRxErrorHandler() {
    RxJavaPlugins.setErrorHandler { e ->
        e.toString()
        var cause: Throwable? = null
        // Only an UndeliverableException supplies a cause, and only that cause is recorded at the
        // end.
        if (e is UndeliverableException) {
            cause = e.cause
        }
        if (e is IOException || e is SocketException) {
            // network errors are ignored
            return@setErrorHandler
        }
        if (e is InterruptedException) {
            return@setErrorHandler
        }
        // These are handed to the current thread's uncaught exception handler instead of being
        // dropped.
        if (e is NullPointerException || e is IllegalArgumentException) {
            // forwarded to the thread's uncaught exception handler
            Thread.currentThread().uncaughtExceptionHandler.uncaughtException(
                Thread.currentThread(),
                e
            )
            return@setErrorHandler
        }
        if (e is IllegalStateException) {
            Thread.currentThread().uncaughtExceptionHandler.uncaughtException(
                Thread.currentThread(),
                e
            )
            return@setErrorHandler
        }

        // Errors not matched above are recorded only when they wrapped a cause; anything else is
        // silently dropped.
        if (cause != null) {
            FirebaseCrashlytics.getInstance().recordException(cause)
            cause.toString()
        }
    }
}
