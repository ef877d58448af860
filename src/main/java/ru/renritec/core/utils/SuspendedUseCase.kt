package ru.renritec.core.utils

import kotlin.coroutines.cancellation.CancellationException

abstract class SuspendedUseCase<REQUEST, RESPONSE> {
    /**
     * Any Throwable from doWork becomes Result.failure, except coroutine cancellation, which is rethrown.
     */
    suspend operator fun invoke(request: REQUEST): Result<RESPONSE> {
        return try {
            Result.success(doWork(request))
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    abstract suspend fun doWork(request: REQUEST): RESPONSE

    companion object
}
