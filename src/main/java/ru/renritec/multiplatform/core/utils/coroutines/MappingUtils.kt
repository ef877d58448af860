/*
 * Maps elements concurrently in one coroutineScope and returns the results in input order. The
 * variant that drops nulls and the variant that discards results both reuse it, and a flow helper
 * pairs each value with the one before it.
 */
package ru.renritec.multiplatform.core.utils.coroutines

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.scan

suspend fun <T, R> Iterable<T>.mapAsync(
    transform: suspend T.() -> R,
): List<R> {
    return coroutineScope {
        // Starts one async child per element; if any transform throws, the scope cancels the
        // others and rethrows.
        this@mapAsync
            .map { async { it.transform() } }
            .awaitAll()
    }
}

suspend fun <T, R : Any> Iterable<T>.mapNotNullAsync(
    transform: suspend T.() -> R?,
): List<R> {
    return this
        .mapAsync(transform)
        .filterNotNull()
}

suspend fun <T> Iterable<T>.forEachAsync(
    transform: suspend (T) -> Unit,
) {
    this.mapAsync(transform)
}

// Pairs every value with the one emitted before it; the first value is paired with null.
fun <T> Flow<T>.mapWithPreviousValue(): Flow<Pair<T?, T>> {
    // drop(1) removes scan's null seed, so every later pair is non-null and the !! holds.
    return this
        .scan<T, Pair<T?, T>?>(null) { previous, value -> previous?.let { it.second to value } ?: (null to value) }
        .drop(1)
        .map { it!! }
}
