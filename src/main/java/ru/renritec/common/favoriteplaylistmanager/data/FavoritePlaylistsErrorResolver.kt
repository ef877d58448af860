/*
 * Maps any failure of a favourite-playlist request onto one FavoritePlaylistException subtype. The
 * choice depends on the error's type and, for HTTP responses, on the status code.
 */
package ru.renritec.common.favoriteplaylistmanager.data

import io.ktor.client.plugins.ResponseException
import java.io.IOException
import ru.renritec.common.favoriteplaylistmanager.domain.models.FavoritePlaylistException

/**
 * Turns a failed request into the [FavoritePlaylistException] that tells what went wrong.
 */
internal class FavoritePlaylistsErrorResolver {

    /**
     * An error that is already a FavoritePlaylistException comes back unchanged, so resolving it
     * twice does not wrap it again. Examples: a 409 response gives AlreadySavedPlaylistException,
     * a 502 gives InternalServerException, and a 418 gives UnknownException.
     */
    fun resolve(error: Throwable): FavoritePlaylistException = when (error) {
        is FavoritePlaylistException -> error
        is ResponseException -> when (error.response.status.value) {
            401, 403 -> FavoritePlaylistException.UnauthorizedException(error)
            404 -> FavoritePlaylistException.NotFoundException(error)
            400, 409 -> FavoritePlaylistException.AlreadySavedPlaylistException(error)
            in 500..599 -> FavoritePlaylistException.InternalServerException(error)
            else -> FavoritePlaylistException.UnknownException(error)
        }
        is IOException -> FavoritePlaylistException.NoInternetException(error)
        else -> FavoritePlaylistException.UnknownException(error)
    }

    /**
     * Runs the same mapping and wraps the result as a failed Result<Unit>.
     */
    fun resolveResult(error: Throwable): Result<Unit> = Result.failure(resolve(error))
}
