/*
 * Fetches a video's end-screen list and keeps only its first entry.
 */
package ru.renritec.multiplatform.shared.video.nextvideo.data.repository

import ru.renritec.multiplatform.shared.video.nextvideo.data.api.NextVideoApi
import ru.renritec.multiplatform.shared.video.nextvideo.models.NextVideo

public interface NextVideoRepository {
    public suspend fun getNextVideo(videoId: String): Result<NextVideo?>
}

public class NextVideoRepositoryImpl(
    private val api: NextVideoApi,
) : NextVideoRepository {
    /**
     * Any thrown error becomes a failed Result; an empty list gives success with null.
     */
    override suspend fun getNextVideo(videoId: String): Result<NextVideo?> = runCatching {
        api.getNextVideo(videoId).results.firstOrNull()
    }
}
