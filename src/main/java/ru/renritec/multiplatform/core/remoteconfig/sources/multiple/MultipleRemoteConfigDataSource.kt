package ru.renritec.multiplatform.core.remoteconfig.sources.multiple

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

import ru.renritec.multiplatform.core.remoteconfig.api.FeatureData
import ru.renritec.multiplatform.core.remoteconfig.api.RemoteConfigStatus
import ru.renritec.multiplatform.core.remoteconfig.sources.RemoteConfigDataSource
import ru.renritec.multiplatform.core.remoteconfig.sources.SynchronizedRemoteDataSource

/**
 * Several sources as one: all are fetched at once, and a value comes from the first source that
 * has it.
 */
class MultipleRemoteConfigDataSource(
    private val sources: List<RemoteConfigDataSource>,
) : SynchronizedRemoteDataSource() {

    override suspend fun fetchInternal(): RemoteConfigStatus = coroutineScope {
        val statuses = sources.map { fetchAsync(it) }.awaitAll()
        statuses.firstOrNull { it.isSuccess } ?: statuses.firstOrNull() ?: RemoteConfigStatus.NotFetched()
    }

    override suspend fun <T> getValueInternal(feature: FeatureData<T>): T? =
        sources.firstNotNullOfOrNull { it.getValue(feature) }
}

// Starts a forced fetch of the given source in this scope.
private fun CoroutineScope.fetchAsync(
    source: RemoteConfigDataSource,
): Deferred<RemoteConfigStatus> = async {
    // The Deferred completes with the source's status; a thrown failure is rethrown on await and
    // also cancels the scope unless it has a SupervisorJob.
    source.fetch(true)
}
