/*
 * Keeps series content and the current selection in a MutableStateFlow, and runs all work in one
 * coroutine scope on the main dispatcher. loadSerialContent either reuses the loaded content or
 * fetches it again, then calls selectVideo. selectVideo finds the season and writes the current
 * video and season. Each load and each clear cancels the scope's children first, so only the
 * latest request goes on to write state.
 */
package ru.renritec.multiplatform.shared.video.serialcontent

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.renritec.multiplatform.shared.video.serialcontent.domain.AutoUpdateLocalProgressUseCase
import ru.renritec.multiplatform.shared.video.serialcontent.domain.FindSeasonByVideoIdUseCase
import ru.renritec.multiplatform.shared.video.serialcontent.domain.GetSerialContentUseCase
import ru.renritec.multiplatform.shared.video.serialcontent.domain.IsSerialContentContainsVideoUseCase
import ru.renritec.multiplatform.shared.video.serialcontent.domain.model.SerialContent

class SerialContentManagerImpl constructor(
    private val getSerialContentUseCase: GetSerialContentUseCase,
    private val findSeasonByVideoIdUseCase: FindSeasonByVideoIdUseCase,
    private val autoUpdateLocalProgressUseCase: AutoUpdateLocalProgressUseCase,
    private val isSerialContentContainsVideoUseCase: IsSerialContentContainsVideoUseCase
) : SerialContentManager {

    /**
     * Every job here is a child of this scope, so cancelChildren stops all of them.
     */
    private val managerScope = CoroutineScope(Dispatchers.Main.immediate)
    private val serialContentStateFlow = MutableStateFlow(SerialContentManager.ManagerState())
    private var autoUpdateLocalProgressJob: Job? = null

    override val managerState: StateFlow<SerialContentManager.ManagerState>
        get() = serialContentStateFlow.asStateFlow()

    override fun loadSerialContent(videoId: String, forceLoad: Boolean) {
        val state = managerState.value
        // A second call for the video that is already loading is ignored. Any other call restarts
        // the work.
        if (state.isLoadingSerialContent && state.currentVideoId == videoId) return
        // Cancels the previous load, any pending season lookups and the progress update.
        managerScope.coroutineContext.cancelChildren()

        managerScope.launch {
            // Reuse needs Available content that already holds the video. forceLoad skips reuse
            // and fetches again.
            val isAlreadyLoaded: Boolean =
                serialContent.contentStatus == SerialContent.SerialContentStatus.Available // есть сериал и он не пустой
                        && isSerialContentContainsVideoUseCase(videoId = videoId, serialContent)
            when {
                forceLoad.not() && isAlreadyLoaded -> selectVideo(videoId)
                else -> {
                    serialContentStateFlow.update { state -> state.copy(isLoadingSerialContent = true) }
                    runCatching { getSerialContentUseCase(videoId) }.also { result ->
                        result.onSuccess {
                            serialContentStateFlow.update { state ->
                                state.copy(serialContent = it, isLoadingSerialContent = false)
                            }
                            selectVideo(videoId)
                        }.onFailure {
                            // runCatching also catches cancellation, so it is rethrown here to
                            // stop a cancelled load from resetting the content to empty.
                            if (it is CancellationException) throw it
                            serialContentStateFlow.update { state ->
                                state.copy(serialContent = SerialContent(), isLoadingSerialContent = false)
                            }
                        }
                        when {
                            // The branches are checked in order, and an update starts only after a
                            // successful load with Available content. A null job counts as
                            // completed.
                            isSerialContentAvailable().not() -> {}
                            result.isFailure -> {}
                            autoUpdateLocalProgressJob?.isCompleted != false -> {
                                // если предыдущий автоапдейт не завершен - новый не запускаем
                                autoUpdateLocalProgressJob = managerScope.launch {
                                    autoUpdateLocalProgressUseCase(serialContent)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The season lookup runs in the manager scope, so a later load or clear cancels it. When no
     * season is found, the selection stays unchanged.
     */
    fun selectVideo(videoId: String) {
        if (isSerialContentAvailable().not()) return
        managerScope.launch {
            val seasonNumber = findSeasonByVideoIdUseCase(videoId, serialContent)
            if (seasonNumber == null) return@launch
            selectVideo(videoId, seasonNumber)
        }
    }

    fun selectVideo(videoId: String, seasonNumber: Int) {
        if (isSerialContentAvailable().not()) return

        with(serialContent) {
            // Guards seasons.keys.first() below, which would throw on an empty map.
            if (seasons.isEmpty()) return
            // Example: season 3 is requested but lacks the video, and season
            // initializedVideoSeason 1 exists, so currentSeason becomes 1. If season 1 is absent,
            // the first key is used instead.
            val isInSeason = seasons[seasonNumber]?.state?.items?.any { it.videoId == videoId } ?: false
            // если видео нет в запрошенном сезоне, выбираем сезон исходного видео или первый доступный
            val playedSeason = if (isInSeason.not()) when {
                seasons.keys.contains(initializedVideoSeason) -> initializedVideoSeason
                else -> seasons.keys.first()
            } else seasonNumber

            serialContentStateFlow.update { state ->
                state.copy(
                    currentVideoId = videoId,
                    currentSeason = playedSeason,
                )
            }
        }
    }

    override fun clear() {
        managerScope.coroutineContext.cancelChildren()
        serialContentStateFlow.update { state -> SerialContentManager.ManagerState() }
        autoUpdateLocalProgressJob?.cancel()
    }

    fun isSerialContentAvailable(): Boolean = serialContent.contentStatus == SerialContent.SerialContentStatus.Available
}
