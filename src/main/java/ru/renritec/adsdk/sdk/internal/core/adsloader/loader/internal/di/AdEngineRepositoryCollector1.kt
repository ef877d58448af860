/*
 * Collects Event values from a flow, discarding each one; emit has an empty body.
 */
package ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.di

import kotlinx.coroutines.flow.FlowCollector

import ru.renritec.adsdk.sdk.internal.common.event.Event

private class AdEngineRepositoryCollector1 : FlowCollector<Event> {
    override suspend fun emit(value: Event) {




    }
}
