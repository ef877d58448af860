/*
 * Writes images into .png files with random UUID names in a DownloadImages folder under the
 * directory set by initialize, returns the file's absolute path, and deletes such files by path.
 * initialize must run first, since the directory and the IO dispatcher come from the companion
 * values it sets. saveImage and deleteImage both return a Result whose failures pass through
 * mapAndThrow into LocalImageRepositoryException subtypes.
 */
package ru.renritec.player.downloadmanager.data.source

import android.content.Context
import android.graphics.Bitmap
import androidx.core.graphics.drawable.toBitmap
import java.io.File
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import ru.renritec.player.downloadmanager.data.model.exceptions.LocalImageRepositoryException
import ru.renritec.player.downloadmanager.domain.model.Image

internal class LocalImageDataSource {
    private suspend fun getOrCreateParentFileIfNotExists(): File? =
        withContext(ioDispatcher.value) {
            // With no external files directory this returns null instead of building a path under
            // it.
            externalStorageSdkInternalAppFiles.value
                .also { if (it == null) return@withContext null }
                .let { File(it, "DownloadImages") }
                .also { it.mkdirs() }
        }

    suspend fun createFileToSaveImageOrNull(): File? =
        withContext(ioDispatcher.value) {
            getOrCreateParentFileIfNotExists()
                .also { if (it == null) return@withContext null }
                .let { File(it, UUID.randomUUID().toString() + ".png") }
                .also { it.createNewFile() }
        }

    suspend fun saveImage(image: Image): Result<String> = withContext(ioDispatcher.value) {
        // Any failure while creating the file becomes null here, so it surfaces below as
        // FailedToCreateFileException rather than as its own type.
        val fileOrNull = runCatching { createFileToSaveImageOrNull() }.getOrNull()

        runCatching {
            if (fileOrNull == null) throw LocalImageRepositoryException.FailedToCreateFileException()

            image.tryWriteTo(fileOrNull)

            // If the coroutine was cancelled during the write, this throws, so the file is deleted
            // below and the cancellation is mapped to UnknownException.
            ensureActive()

            return@runCatching fileOrNull.absolutePath
        }.recoverCatching {
            // Removes a partly written or empty file so that a failed save does not leave it in
            // the folder.
            if (fileOrNull != null && fileOrNull.exists()) {
                fileOrNull.delete()
            }

            return@recoverCatching mapAndThrow(it)
        }
    }

    private fun Image.tryWriteTo(file: File) {
        when (this) {
            is Image.ByteArrayImage -> file.writeBytes(image)

            is Image.BitmapImage -> {
                // The stream is opened, creating an empty file, before the null check, so a null
                // bitmap leaves that empty file for saveImage to delete.
                file.outputStream().use { out ->
                    if (image == null) throw LocalImageRepositoryException.FailedToCreateFileException()
                    image.compress(Bitmap.CompressFormat.PNG, 100, out)
                }
            }

            is Image.DrawableImage -> {
                (if (image == null) throw LocalImageRepositoryException.FailedToCreateFileException() else image)
                    .toBitmap()
                    .let(Image::BitmapImage)
                    .also { it.tryWriteTo(file) }
            }
        }
    }

    suspend fun deleteImage(path: String) = withContext(ioDispatcher.value) {
        runCatching {
            // File.delete returns false when nothing exists at path, and that case becomes
            // DeleteException inside the Result.
            if (!File(path).delete()) throw LocalImageRepositoryException.DeleteException()
        }.recoverCatching {
            return@recoverCatching mapAndThrow(it)
        }
    }

    // Converts any failure into one of the repository's own exception types
    private fun mapAndThrow(throwable: Throwable): Nothing {
        // OutOfMemoryError can reach here because runCatching catches every Throwable, not only
        // exceptions.
        throw when (throwable) {
            is OutOfMemoryError -> LocalImageRepositoryException.OutOfMemoryException()
            is LocalImageRepositoryException -> throwable
            else -> LocalImageRepositoryException.UnknownException()
        }
    }

    companion object {
        private val externalStorageSdkInternalAppFiles = object : SafeLateInitVal<File?>() {}
        private val ioDispatcher = object : SafeLateInitVal<CoroutineDispatcher>() {}

        /** Images go to the app's external files dir (null when there is no external storage). */
        fun initialize(context: Context) {
            externalStorageSdkInternalAppFiles.init(context.getExternalFilesDir(null))
            ioDispatcher.init(Dispatchers.IO)
        }
    }
}
