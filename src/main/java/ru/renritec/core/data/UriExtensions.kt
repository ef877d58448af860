package ru.renritec.core.data

import android.net.Uri

/**
 * Sets the query parameter queryName to value, replacing any earlier values of it.
 */
fun Uri.addOrUpdateQueryParameter(queryName: String, value: String): Uri {
    val builder = buildUpon().clearQuery()
    queryParameterNames.filter { it != queryName }.forEach { name ->
        getQueryParameters(name).forEach { builder.appendQueryParameter(name, it) }
    }
    return builder.appendQueryParameter(queryName, value).build()
}
