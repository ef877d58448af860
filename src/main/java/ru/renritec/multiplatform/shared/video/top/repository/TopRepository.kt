/*
 * Implements the top mark with rating requests whose isSet becomes the Result. request turns any
 * failure into a TopException: a 401 client error becomes TopAuthException and everything else
 * becomes TopResponseException, with the cause kept.
 */
package ru.renritec.multiplatform.shared.video.top.repository

import io.ktor.client.plugins.ClientRequestException
import io.ktor.http.HttpStatusCode
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient

/**
 * The user's "top" mark of a video. Failures come as TopException.
 */
interface TopRepository {
    suspend fun isTop(videoId: String): Result<Boolean>

    /**
     * Sets the mark and returns the state the server reports.
     */
    suspend fun setTop(videoId: String): Result<Boolean>
}

internal class TopRepositoryImpl(
    val networkClient: NetworkClient,
    val renritecHostProvider: RenritecHostProvider,
) : TopRepository {
    override suspend fun isTop(videoId: String): Result<Boolean> = request { getRatingRequest(videoId).isSet }

    override suspend fun setTop(videoId: String): Result<Boolean> = request { setRatingRequest(videoId).isSet }

    /**
     * Because request is inline, block can make suspending calls; recoverCatching catches the
     * mapped exception it throws, so the Result fails with it.
     */
    private inline fun request(block: () -> Boolean): Result<Boolean> = runCatching(block).recoverCatching {
        // The as? cast gives null for anything but a ClientRequestException, such as a timeout, so
        // those failures become TopResponseException.
        throw if ((it as? ClientRequestException)?.response?.status == HttpStatusCode.Unauthorized) {
            TopException.TopAuthException(it)
        } else {
            TopException.TopResponseException(it)
        }
    }
}
