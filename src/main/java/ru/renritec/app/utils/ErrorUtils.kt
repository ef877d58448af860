package ru.renritec.app.utils

import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins
import java.io.IOException
import java.net.SocketException

fun setRxErrorHandler() {
    RxJavaPlugins.setErrorHandler { error ->
        error.toString()
        var cause: Throwable? = null
        // Only an UndeliverableException supplies a cause, and the checks below test that cause
        // instead of the wrapper.
        if (error is UndeliverableException) {
            cause = error.cause
        }
        val e = cause ?: error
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

        // Errors not matched above are recorded, using the wrapped cause when there is one.
        if (cause != null) {
            FirebaseCrashlytics.getInstance().recordException(cause)
            cause.toString()
        } else {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }
}
