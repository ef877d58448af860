/*
 * Checks whether the system has a WebView provider by testing the package WebViewCompat reports
 * for null, and shows a long toast when it has none.
 */
package ru.renritec.core.utils

import android.content.Context
import android.widget.Toast
import androidx.webkit.WebViewCompat
import ru.renritec.core.R

fun isWebViewAvailableInSystem(context: Context): Boolean {
    val currentWebViewPackageName = WebViewCompat.getCurrentWebViewPackage(context)
    return currentWebViewPackageName != null
}

fun showWebViewNotAvailableInSystemError(context: Context) {
    Toast.makeText(context, R.string.webview_not_available_in_system, Toast.LENGTH_LONG).show()
}
