/*
 * Sends one tracking call per URL for an event without waiting for any of them. Each call runs in
 * its own coroutine on a private supervisor scope, and the outcome of each URL is logged.
 */
package ru.renritec.adsdk.sdk.internal.core.adevent.repository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import ru.renritec.adsdk.sdk.internal.common.log.Logger
import ru.renritec.adsdk.sdk.internal.core.adevent.datasource.AdEventDataSource

internal class AdEventRepositoryImpl(
    private val remoteDataSource: AdEventDataSource,
    emitDispatcher: CoroutineDispatcher
) : AdEventRepository {

    /**
     * SupervisorJob keeps one failed request from cancelling the other requests launched on this
     * scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + emitDispatcher)

    override fun trackEvents(urls: Collection<String>?, event: String) {
        // Null or empty input only logs a warning, and nothing is launched.
        if (urls.isNullOrEmpty()) {
            Logger.w { "не найдено url для трекинга ивента $event" }
            return
        }
        // The index and size are used only in the log text: with three URLs, the second one logs
        // (2/3).
        urls.forEachIndexed { index, url ->
            scope.launch {
                remoteDataSource.callUrl(url)
                    .onSuccess { code ->
                        Logger.d { "event [$event] (${index + 1}/${urls.size}) tracked OK" }
                    }.onFailure { e ->
                        Logger.e { "event [$event] (${index + 1}/${urls.size}) tracked ERROR: $e" }
                    }
            }
        }
    }

    companion object
}
