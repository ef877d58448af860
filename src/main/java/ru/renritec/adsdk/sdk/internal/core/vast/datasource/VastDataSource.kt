/*
 * Retrofit endpoint that downloads a VAST document from a caller-given address and returns it
 * parsed.
 */
package ru.renritec.adsdk.sdk.internal.core.vast.datasource

import retrofit2.http.GET
import retrofit2.http.Url
import ru.renritec.adsdk.sdk.internal.core.vast.datasource.model.VastXML

internal interface VastDataSource {
    @GET
    suspend fun getVast(@Url url: String): VastXML
}
