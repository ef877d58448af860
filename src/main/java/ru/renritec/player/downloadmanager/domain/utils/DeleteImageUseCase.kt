/*
 * Deletes a downloaded video's stored images, its preview and the author's avatar, by passing each
 * to the delete use case through forEachAsync.
 */
package ru.renritec.player.downloadmanager.domain.utils

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

import ru.renritec.multiplatform.core.utils.coroutines.forEachAsync
import ru.renritec.player.downloadmanager.data.model.DownloadedVideoMetadata
import ru.renritec.player.downloadmanager.domain.DeleteImageUseCase

suspend fun DeleteImageUseCase.removeImages(metadata: DownloadedVideoMetadata) {
    // NonCancellable lets both deletions run to the end even if the caller is cancelled midway.
    withContext(NonCancellable) {
        listOf(metadata.previewUrl, metadata.authorAvatar).forEachAsync {
            invoke(it)
        }
    }
}
