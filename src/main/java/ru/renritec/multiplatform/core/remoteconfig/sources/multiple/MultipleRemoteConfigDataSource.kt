package ru.renritec.multiplatform.core.remoteconfig.sources.multiple

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

import ru.renritec.multiplatform.core.remoteconfig.api.RemoteConfigStatus
import ru.renritec.multiplatform.core.remoteconfig.sources.RemoteConfigDataSource
import ru.renritec.multiplatform.core.remoteconfig.sources.SynchronizedRemoteDataSource

class MultipleRemoteConfigDataSource(
) : SynchronizedRemoteDataSource() {

}

// Starts a forced fetch of the given source in this scope.
private fun CoroutineScope.fetchAsync(
    source: RemoteConfigDataSource,
): Deferred<RemoteConfigStatus> = async {
    // The Deferred completes with the source's status; a thrown failure is rethrown on await and
    // also cancels the scope unless it has a SupervisorJob.
    source.fetch(true)
}
