package ru.rustore.sdk.core.tasks

/**
 * Result of an SDK call that runs once, on the first await().
 */
class Task<T>(block: () -> T) {
    private val result by lazy { runCatching(block) }

    /**
     * Blocks until the result is there; a failure is thrown.
     */
    fun await(): T = result.getOrThrow()
}
