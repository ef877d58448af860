package ru.renritec.player.offline.utils

import androidx.media3.exoplayer.offline.DownloadHelper
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import ru.renritec.player.offline.core.PlayerDownloadException
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Prepares the download helper.
 *
 * If cancelled, the downloader will be released.
 * If succeeded or failed, the downloader will not be released.
 */
internal suspend fun DownloadHelper.prepare(releaseOnCancel: Boolean = false): Unit =
    suspendCancellableCoroutine { continuation ->
        prepare(object : DownloadHelper.Callback {
            override fun onPrepared(helper: DownloadHelper, tracksInfoAvailable: Boolean) = continuation.resume(Unit)

            override fun onPrepareError(helper: DownloadHelper, e: IOException) {
                continuation.resumeWithException(e)
            }
        })
        // Registered after prepare() starts. A callback that arrives after cancellation is ignored
        // by the continuation.
        continuation.invokeOnCancellation {
            if (releaseOnCancel) {
                release()
            }
        }
    }

/**
 * Runs [block] with the download helper and then releases it, even if cancelled.
 * Errors thrown while releasing are ignored.
 */
internal suspend inline fun DownloadHelper.use(crossinline block: (DownloadHelper) -> Unit) {
    try {
        block(this)
    } finally {
        // NonCancellable lets release run even in a cancelled caller. runCatching keeps a release
        // error from hiding the block's exception.
        withContext(NonCancellable) { runCatching { release() } }
    }
}

internal suspend fun DownloadHelper.prepareOrThrowPlayerDownloadException() =
    try {
        prepare()
    } catch (e: CancellationException) {
        // Rethrown first so cancellation is not wrapped as a preparation failure.
        throw e
    } catch (e: DownloadHelper.LiveContentUnsupportedException) {
        // Must come before the Throwable catch, or live content would be reported as a generic
        // failure.
        throw PlayerDownloadException.LiveContentUnsupportedException()
    } catch (e: Throwable) {
        throw PlayerDownloadException.FailedToPrepareDownloadException(e)
    }
