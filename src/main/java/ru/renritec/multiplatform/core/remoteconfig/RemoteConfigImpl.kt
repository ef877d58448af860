/*
 * Keeps one value per configured feature in an actual storage that callers read synchronously,
 * choosing each value from a custom override, the cache storage or the remote data source. On
 * construction the actual storage is filled from cache, and the data source status is watched so
 * that every successful status copies all remote values into the cache. fetch runs the remote
 * fetch in the application scope and, unless it is silent, refills the actual storage and then
 * emits updateConfigEvent. reset cancels any fetch that is still awaited.
 */
package ru.renritec.multiplatform.core.remoteconfig

import co.touchlab.stately.collections.ConcurrentMutableList
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ru.renritec.multiplatform.core.remoteconfig.api.FeatureData
import ru.renritec.multiplatform.core.remoteconfig.api.RemoteConfigStatus
import ru.renritec.multiplatform.core.remoteconfig.sources.RemoteConfigDataSource
import ru.renritec.multiplatform.core.remoteconfig.storages.RemoteConfigStorage

internal class RemoteConfigImpl(
    private val features: List<FeatureData<Any>>,
    private val cacheFeatureStorage: RemoteConfigStorage,
    private val customFeatureStorage: RemoteConfigStorage,
    private val actualFeatureStorage: RemoteConfigStorage,
    private val remoteConfigDataSource: RemoteConfigDataSource,
    private val applicationScope: CoroutineScope,
) : RemoteConfig {
    /**
     * Deferreds of fetches whose callers are still awaiting them; an entry is removed on
     * completion or on cancellation.
     */
    private val fetchingJobs = ConcurrentMutableList<Deferred<RemoteConfigStatus>>()
    /**
     * Has no replay, so an emit that happens while no one is collecting updateConfigEvent is lost.
     */
    private val populateActualStorageEvent = MutableSharedFlow<Unit>()

    val status: StateFlow<RemoteConfigStatus> = remoteConfigDataSource.status
    val updateConfigEvent: Flow<Unit> = populateActualStorageEvent.asSharedFlow()

    /**
     * The populate is launched on IO and runs concurrently, so reads made right after construction
     * can come before it finishes.
     */
    init {
        populateActualStorage()
        observeOnConfigUpdates()
    }

    override fun <T : Any> getFeatureValue(feature: FeatureData<T>): T {
        // Reads only the actual storage, so a value passed to setCustomFeatureValue is not visible
        // here until the next populate.
        return actualFeatureStorage.getValue(feature)
    }

    override fun <T : Any> getCustomFeatureValue(feature: FeatureData<T>): T? {
        // Returns null when no override exists for the feature.
        if (customFeatureStorage.contains(feature)) {
            return customFeatureStorage.getValue(feature)
        }

        return null
    }

    override fun <T : Any> setCustomFeatureValue(feature: FeatureData<T>, value: T) {
        customFeatureStorage.setValue(feature, value)
    }

    override fun <T : Any> removeCustomFeatureValue(feature: FeatureData<T>) {
        customFeatureStorage.remove(feature)
    }

    override suspend fun fetch(forceLoad: Boolean, silentUpdate: Boolean): RemoteConfigStatus {
        // Started in applicationScope, so cancelling the caller cancels only the await below; the
        // fetch itself keeps running.
        val result = applicationScope.async {
            remoteConfigDataSource.fetch(forceLoad)
        }

        // The pending fetch is tracked so that reset() can cancel it
        try {
            fetchingJobs.add(result)
            val status = result.await()
            fetchingJobs.remove(result)
            // A silent update only refreshes the cache, the actual values stay as they are
            if (status.isSuccess && !silentUpdate) {
                // Joining means fetch returns only after every feature is rewritten and the update
                // event is emitted.
                populateActualStorage(fromRemoteSource = true).join()
            }
            return status
        } catch (error: CancellationException) {
            fetchingJobs.remove(result)
            throw error
        }
    }

    override fun fetchAsync(forceLoad: Boolean, silentUpdate: Boolean) {
        applicationScope.launch {
            fetch(forceLoad = forceLoad, silentUpdate = silentUpdate)
        }
    }

    override fun reset() {
        fetchingJobs.forEach {
            // A caller awaiting this fetch receives this exception from await.
            it.cancel(ResetRemoteConfigCancellationException())
        }
        remoteConfigDataSource.resetStatus()
    }

    // Custom values take precedence over remote or cached ones
    private fun populateActualStorage(fromRemoteSource: Boolean = false) = applicationScope.launch(Dispatchers.IO) {
        // For example, a feature overridden to true whose remote value is false ends up true in
        // the actual storage.
        features.forEach { config ->
            val value = when {
                customFeatureStorage.contains(config) -> customFeatureStorage.getValue(config)
                fromRemoteSource -> remoteConfigDataSource.getValue(config)
                else -> cacheFeatureStorage.getValue(config)
            }

            actualFeatureStorage.setValue(config, value)
        }

        // Emitted only after all features are written, so observers see a complete set.
        populateActualStorageEvent.emit(Unit)
    }

    private fun observeOnConfigUpdates() {
        // A StateFlow delivers its current value on collection, so an already successful status
        // fills the cache at once; flatMapConcat handles one status at a time.
        remoteConfigDataSource.status
            .filter { it.isSuccess }
            .flatMapConcat { features.asFlow() }
            .onEach { config ->
                cacheFeatureStorage.setValue(config, remoteConfigDataSource.getValue(config))
            }
            .flowOn(Dispatchers.IO)
            .launchIn(applicationScope)
    }

    /**
     * Marks cancellations that come from reset with a fixed message.
     */
    private class ResetRemoteConfigCancellationException :
        CancellationException("Reset Remote Config was called.")
}
