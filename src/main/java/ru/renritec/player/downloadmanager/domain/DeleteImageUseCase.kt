/*
 * Deletes the directory tree at the given path on the IO dispatcher and returns the outcome as a
 * Result, reporting every failure as DeleteMetadataError.DeletePostersFail.
 */
package ru.renritec.player.downloadmanager.domain

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteImageUseCase : suspend (String) -> Result<Unit> {

    override suspend operator fun invoke(rootDir: String): Result<Unit> {
        return withContext(Dispatchers.IO) {
            val dir = File(rootDir)

            return@withContext try {
                // A missing directory counts as a failure, not as already deleted.
                if (dir.exists().not()) {
                    return@withContext Result.failure(DeleteMetadataError.DeletePostersFail)
                }

                // Returns false if any entry could not be removed, and anything deleted before
                // that point stays deleted.
                val deleted = dir.deleteRecursively()
                if (deleted) {
                    Result.success(Unit)
                } else {
                    Result.failure(DeleteMetadataError.DeletePostersFail)
                }
            } catch (e: Exception) {
                Result.failure(DeleteMetadataError.DeletePostersFail)
            }
        }
    }
}
