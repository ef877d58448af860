/*
 * Extension helpers for kotlinx.coroutines flows: skip the first value, merge two flows, run
 * upstream work on the IO dispatcher, set a state flow from a launched coroutine, AND together
 * boolean flows, and map any values to Unit.
 */
package ru.renritec.multiplatform.core.utils.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch

fun <T> Flow<T>.dropFirst(): Flow<T> {
    return this.drop(1)
}

fun <T> Flow<T>.mergeWith(flow: Flow<T>): Flow<T> {
    return merge(this, flow)
}

/**
 * flowOn moves only the operators above this call onto IO; collection stays in the collector's
 * context.
 */
fun <T> Flow<T>.flowOnDispatcherIO(): Flow<T> {
    return flowOn(Dispatchers.IO)
}

fun <T> MutableStateFlow<T>.emitInScope(scope: CoroutineScope, value: T): Job {
    return scope.launch {
        emit(value)
    }
}

/**
 * combine emits only once every flow has produced a value; latest values [true, false] give false.
 */
fun List<Flow<Boolean>>.combineAllAsListAll(): Flow<Boolean> {
    return combine(this) { flow ->
        flow.all { it }
    }
}

fun Flow<*>.asUnitFlow(): Flow<Unit> {
    return this.map { }
}
