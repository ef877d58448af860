/*
 * Looks up the video to play after a given one by asking the repository, and reports any failed
 * lookup as null.
 */
package ru.renritec.multiplatform.shared.video.nextvideo.domain

import ru.renritec.multiplatform.shared.video.nextvideo.data.repository.NextVideoRepository
import ru.renritec.multiplatform.shared.video.nextvideo.models.NextVideo

public class GetNextVideoUseCaseImpl(
    private val repository: NextVideoRepository,
) : GetNextVideoUseCase {

    override suspend fun invoke(videoId: String): NextVideo? {
        // getOrNull drops the failure's error, so it is neither logged nor rethrown here.
        return repository.getNextVideo(videoId).getOrNull()
    }
}
