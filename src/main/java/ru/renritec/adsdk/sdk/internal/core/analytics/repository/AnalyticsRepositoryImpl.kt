/*
 * Publishes analytics events to a shared flow: sendEvent starts a coroutine on its own scope to
 * emit the event, so the caller returns at once while collectors receive it.
 */
package ru.renritec.adsdk.sdk.internal.core.analytics.repository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

import ru.renritec.adsdk.sdk.internal.core.analytics.model.AdAnalyticsEventInternal

internal class AnalyticsRepositoryImpl(
    emitDispatcher: CoroutineDispatcher,
) : AnalyticsRepository {

    /**
     * With no replay and no extra buffer, only collectors subscribed at emission time get an
     * event, and emit suspends until they take it.
     */
    private val _analyticsEventsFlow: MutableSharedFlow<AdAnalyticsEventInternal> =
        MutableSharedFlow(
            onBufferOverflow = BufferOverflow.SUSPEND
        )

    override val analyticsEventsFlow: SharedFlow<AdAnalyticsEventInternal> =
        _analyticsEventsFlow.asSharedFlow()

    /**
     * SupervisorJob keeps one failed emit from cancelling the scope and later sends.
     */
    private val scope = CoroutineScope(SupervisorJob() + emitDispatcher)

    override fun sendEvent(event: AdAnalyticsEventInternal) {
        scope.launch {
            _analyticsEventsFlow.emit(event)
        }
    }
}
