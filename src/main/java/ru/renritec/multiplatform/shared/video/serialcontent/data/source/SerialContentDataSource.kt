/*
 * Ktorfit HTTP calls for serial content: one fetches raw info by video id, and the other loads a
 * content page from a full URL.
 */
package ru.renritec.multiplatform.shared.video.serialcontent.data.source

import de.jensklingenberg.ktorfit.http.GET
import de.jensklingenberg.ktorfit.http.Path
import de.jensklingenberg.ktorfit.http.Url
import io.ktor.client.statement.HttpResponse
import ru.renritec.multiplatform.shared.video.serialcontent.data.model.SerialContentPageResponse

interface SerialContentDataSource {

    /**
     * Returns the raw HttpResponse, so callers must check the status and decode the body
     * themselves.
     */
    @GET("/serial/{videoId}")
    suspend fun getSerialContentInfo(@Path("videoId") videoId: String): HttpResponse

    @GET
    suspend fun getSerialContentPageByUrl(
        @Url pageUrl: String,
    ): SerialContentPageResponse
}
