package ru.renritec.multiplatform.shared.video.top.repository

import io.ktor.client.call.body
import io.ktor.client.request.url
import io.ktor.http.HttpMethod

internal suspend fun TopRepositoryImpl.getRatingRequest(videoId: String): TopRating {
    return networkClient.execute {
        method = HttpMethod.Get
        // renritecHost must end with a slash, since the path is appended without one.
        url(urlString = "${renritecHostProvider.renritecHost}api/v2/reactions/rating/videos/$videoId")
    }.body<TopRating>()
}
