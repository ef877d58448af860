/*
 * Writes messages to Logcat under the RuPass tag; for errors, the tag parameter becomes the log
 * message.
 */
package ru.renritec.rupassauth.network.logger

import android.util.Log

internal class InternalLogger : Logger {
    override fun log(message: String) {
        Log.d(TAG, message)
    }

    override fun logError(tag: String, error: Throwable) {
        Log.e(TAG, tag, error)
    }

    private companion object {
        const val TAG = "RuPass"
    }
}
