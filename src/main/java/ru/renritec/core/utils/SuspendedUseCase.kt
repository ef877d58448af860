package ru.renritec.core.utils

abstract class SuspendedUseCase<REQUEST, RESPONSE> {
    /**
     * Any Throwable from doWork becomes Result.failure, including coroutine cancellation.
     */
    suspend operator fun invoke(request: REQUEST): Result<RESPONSE> {
        return try {
            Result.success(doWork(request))
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    abstract suspend fun doWork(request: REQUEST): RESPONSE

    companion object
}
