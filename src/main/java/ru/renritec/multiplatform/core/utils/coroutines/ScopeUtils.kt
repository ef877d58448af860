/*
 * Cancels a scope's child jobs concurrently and waits for them, and resumes cancellable
 * continuations only while they are still active.
 */
package ru.renritec.multiplatform.core.utils.coroutines

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.job

suspend fun CoroutineScope.cancelChildrenAndJoin() {
    // Children are copied into a list first, then each is cancelled and joined in parallel.
    coroutineContext.job.children.toList().forEachAsync { it.cancelAndJoin() }
}

/**
 * Resumes [continuation] with [value] unless it was cancelled or already resumed.
 */
fun <T> resumeIfActive(continuation: CancellableContinuation<T>, value: T) {
    if (continuation.isActive) continuation.resume(value)
}

/**
 * Without JvmName, this extension would have the same JVM signature as the top-level function
 * above.
 */
@JvmName("resumeIfActiveExtension")
fun <T> CancellableContinuation<T>.resumeIfActive(value: T) = resumeIfActive(this, value)
