/*
 * Holds optional latches and a next-video list. The private helper waits on both latches, calls
 * loadNextVideo for a non-null id, and then passes the list to a block in a new coroutine.
 */
package ru.renritec.rutubecore.manager.nextvideo

import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import ru.renritec.rutubeapi.network.rtvideo.RtVideo

class NextVideoHelper : KoinComponent {

    var nextVideoSignal: CountDownLatch? = null
    var videoPlaySignal: CountDownLatch? = null

    lateinit var nextVideoPlaylist: List<RtVideo>

    suspend fun loadNextVideo(videoId: String) {
    }

    /**
     * Получение нового листа видео
     */
    private suspend fun executeSynchronizeSuspend(
        videoId: String?,
        scope: CoroutineScope,
        block: suspend (List<RtVideo>) -> Any?,
    ) {
        videoPlaySignal?.await()
        nextVideoSignal?.await()
        videoId?.let { loadNextVideo(it) }
        // nextVideoPlaylist is lateinit, so it must be assigned before this line, or reading it
        // throws.
        scope.launch { block(nextVideoPlaylist) }
    }
}
