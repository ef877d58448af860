/*
 * Posts to a video's rating endpoint and decodes the response body as a rating state.
 */
package ru.renritec.multiplatform.shared.video.top.repository

import io.ktor.client.call.body
import io.ktor.client.request.url
import io.ktor.http.HttpMethod

internal suspend fun TopRepositoryImpl.setRatingRequest(videoId: String): TopRating {
    return networkClient.execute {
        method = HttpMethod.Post
        // Same path as getRatingRequest; only the HTTP method differs.
        url(urlString = "${renritecHostProvider.renritecHost}api/v2/reactions/rating/videos/$videoId")
    }.body<TopRating>()
}
