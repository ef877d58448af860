/*
 * Wraps each load call in an async Deferred tagged First, Next or Retry and emits it to a shared
 * flow, so collectors await results in emission order. All four lateinit properties must be set
 * before any add call.
 */
package ru.renritec.player.plugin.renritec.shorts.utils

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

class Loader<T> {

    sealed class LoadData<T>(open val data: T) {

        data class First<T>(override val data: T) : LoadData<T>(data)
        data class Next<T>(override val data: T) : LoadData<T>(data)
        data class Retry<T>(override val data: T, val index: Int) : LoadData<T>(data)
    }

    lateinit var _data: MutableSharedFlow<Deferred<LoadData<T>>>
    lateinit var _retry: MutableSharedFlow<Deferred<LoadData<T>>>

    lateinit var getNext: suspend (T) -> List<T>
    lateinit var load: suspend (T) -> T

    suspend fun addFirstLoading(content: T) {
        // coroutineScope returns only after its async load finishes, so callers suspend until
        // loading ends, and a load failure is rethrown here.
        coroutineScope {
            val deferred = async { LoadData.First(load(content)) }
            _data.emit(deferred)
        }
    }

    suspend fun addRetryLoading(content: T, index: Int) {
        coroutineScope {
            val deferred = async { LoadData.Retry(load(content), index) }
            _retry.emit(deferred)
        }
    }

    suspend fun addNextLoading(key: T) {
        coroutineScope {
            // Loads for all keys start concurrently, but their Deferreds are emitted in list
            // order; an empty list emits nothing.
            getNext(key).forEach {
                val deferred = async { LoadData.Next(load(it)) }
                _data.emit(deferred)
            }
        }
    }
}
