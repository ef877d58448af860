/*
 * Fetches a video's series info from the data source and turns the outcome into a
 * SerialContentInfoResult. It also fetches a content page by URL and maps it to the domain page
 * model. The status checks run top to bottom, so the first match wins.
 */
package ru.renritec.multiplatform.shared.video.serialcontent.data

import io.ktor.client.call.body
import io.ktor.http.HttpStatusCode
import ru.renritec.multiplatform.shared.video.serialcontent.data.mapper.toSerialContentPage
import ru.renritec.multiplatform.shared.video.serialcontent.data.model.SerialContentInfoResponse
import ru.renritec.multiplatform.shared.video.serialcontent.data.model.SerialContentInfoResult
import ru.renritec.multiplatform.shared.video.serialcontent.data.source.SerialContentDataSource
import ru.renritec.multiplatform.shared.video.serialcontent.domain.model.SerialContentPage

class SerialContentRepositoryImpl(
    private val dataSource: SerialContentDataSource,
) : SerialContentRepository {

    override suspend fun getSerialContentInfo(videoId: String): SerialContentInfoResult {
        val response = runCatching {
            dataSource.getSerialContentInfo(videoId)
        }

        return when {
            // This must come before the 4xx check below, because 401 is also in that range and
            // would otherwise map to NotAvailable.
            response.getOrNull()?.status == HttpStatusCode.Unauthorized -> SerialContentInfoResult.Failed
            response.getOrNull()?.status == HttpStatusCode.NoContent -> SerialContentInfoResult.NotAvailable
            response.getOrNull()?.status?.isClientException() == true -> SerialContentInfoResult.NotAvailable
            // Reached only when the request threw: getOrNull is then null, so every status
            // comparison above is false.
            response.isFailure -> SerialContentInfoResult.Failed

            else -> runCatching {
                SerialContentInfoResult.Success(response.getOrThrow().body<SerialContentInfoResponse>())
            }.getOrElse {
                SerialContentInfoResult.Failed
            }
        }
    }

    override suspend fun getContentPage(url: String): SerialContentPage {
        // Unlike getSerialContentInfo, exceptions from the data source or the mapper reach the
        // caller.
        return dataSource.getSerialContentPageByUrl(url).toSerialContentPage()
    }

    /**
     * Because of until, this matches 400 through 498; 499 is not included.
     */
    fun HttpStatusCode.isClientException() = value in 400 until 499
}
