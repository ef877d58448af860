/*
 * Bridges a callback that delivers a pair of videos into a suspended coroutine, resuming it with
 * the pair's second video.
 */
package ru.renritec.app.ui.fragment.player

import kotlinx.coroutines.CancellableContinuation
import kotlin.Pair
import kotlin.Result
import ru.renritec.rutubeapi.network.rtvideo.RtVideo

internal class NextVideosCallback(continuation: CancellableContinuation<RtVideo?>) :
    Function1<Pair<RtVideo?, RtVideo?>, Unit> {

    private val continuation: CancellableContinuation<RtVideo?>

    init {
        this.continuation = continuation
    }

    /**
     * For Pair(a, b) the continuation resumes with b, and with null when b is null; a is ignored.
     */
    override fun invoke(nextVideos: Pair<RtVideo?, RtVideo?>) {
        // Skips resuming once the continuation is cancelled or already resumed, so a late or
        // repeated call does nothing.
        if (continuation.isActive) {
            continuation.resumeWith(Result.success(nextVideos.second))
        }
    }
}
