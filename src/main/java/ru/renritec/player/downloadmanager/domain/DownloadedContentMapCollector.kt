/*
 * Private generic FlowCollector whose suspending emit is called once per value the flow produces.
 */
package ru.renritec.player.downloadmanager.domain

import kotlinx.coroutines.flow.FlowCollector

private class DownloadedContentMapCollector<T> : FlowCollector<T> {
    override suspend fun emit(value: T) {
        TODO("Not yet implemented")
    }
}
