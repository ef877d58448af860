package ru.renritec.rutubeapi.network.utils

import android.content.res.Resources
import android.net.Uri
import androidx.core.text.HtmlCompat

/**
 * Appends each parameter to the query of url; a parameter the url already holds is kept as is.
 */
fun addParametersToUrl(url: String?, params: Map<String, String>?): String? {
    if (url == null || params.isNullOrEmpty()) return url
    val uri = Uri.parse(url)
    val builder = uri.buildUpon()
    params.forEach { (key, value) ->
        if (uri.getQueryParameter(key) == null) builder.appendQueryParameter(key, value)
    }
    return builder.build().toString()
}

fun String?.formatHtml(): String? =
    this?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim() }

fun Int.toPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()
