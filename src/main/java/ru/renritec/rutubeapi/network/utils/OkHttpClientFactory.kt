/*
 * Builds an OkHttpClient from the given builder with no further changes.
 */
package ru.renritec.rutubeapi.network.utils

import okhttp3.OkHttpClient

object OkHttpClientFactory {
    fun getPatchedOkHttpClient(builder: OkHttpClient.Builder): OkHttpClient = builder.build()
}
