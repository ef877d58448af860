package ru.renritec.multiplatform.core.utils.coroutines.caching

import java.util.concurrent.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/**
 * Класс для кэширования состояний, типа таких как инициализация каких-то данных или каких-то процессов,
 * которые надо только один раз запустить, остальные разы только ждать окончания для работы.
 * По-идее это должно решить основные проблемы:
 * - Если процесс ещё не запущен или завершился ошибкой, то при новом запросе процесса - запускаем его
 * - Если процесс сейчас в работе, то ничего не запускаем, а ожидаем его завершения
 * - Возможность принудительно запустить процесс, если необходимо, вне зависимости от текущего процесса
 *
 * Опциональная возможность: onCancelled - fun-колбек, который будет запускаться при отмене процесса.
 * Если процесс завершился ошибкой - колбек onCancelled не вызовется
 */
internal class CoroutineProcessCacher<T>(
    private val process: suspend () -> T,
) {
    private var cacherState: MutableStateFlow<State<T>> = MutableStateFlow(State.Initialized)

    var onCancelled: (suspend (CancellationException) -> Unit)? = null

    sealed class State<out T>(
        val isFailed: Boolean = false,
        val isCompleted: Boolean = false,
        val isProcessing: Boolean = false,
    ) {
        object Initialized : State<Nothing>()
        object Processing : State<Nothing>(isProcessing = true)
        data class Completed<T>(val result: T) : State<T>(isCompleted = true)
        data class Failed(val throwable: Throwable) : State<Nothing>(isFailed = true)
    }

    /**
     * Ждёт окончания текущего процесса и возвращает, завершился ли он успешно
     */
    suspend fun awaitProcessingAndGetProcessCompleteStatus(): Boolean =
        cacherState.first { !it.isProcessing }.isCompleted

    suspend fun startProcess(skipCache: Boolean) {
        startProcessInternal(skipCache)
    }

    suspend fun startProcessWithResult(skipCache: Boolean): Result<T> =
        when (val state = startProcessInternal(skipCache)) {
            is State.Completed -> Result.success(state.result)
            is State.Failed -> Result.failure(state.throwable)
            else -> Result.failure(IllegalStateException("Unexpected state: $state"))
        }

    private suspend fun getStateSuspended(): State<T> = cacherState.first()

    private suspend fun startProcessInternal(skipCache: Boolean): State<T> {
        var isNeedStartProcessing = false
        try {
            // The update lambda may run again under contention, so the flag is set on every try
            // and only the try that wins counts. Exactly one caller moves the state to Processing;
            // the others wait.
            cacherState.update { state ->
                isNeedStartProcessing = skipCache || !(state.isProcessing || state.isCompleted)
                if (isNeedStartProcessing) State.Processing else state
            }
            if (isNeedStartProcessing) {
                val newState: State<T> = try {
                    State.Completed(process())
                } catch (exception: CancellationException) {
                    throw exception
                } catch (throwable: Throwable) {
                    State.Failed(throwable = throwable)
                }
                cacherState.value = newState
            }
            // The starting caller gets its own result at once; other callers suspend until the
            // running process leaves Processing.
            return cacherState.first { !it.isProcessing }
        } catch (exception: CancellationException) {
            // Отмена запущенного здесь процесса переводит его в Failed, даже если корутина уже отменена
            withContext(NonCancellable) {
                // Only the caller that started the process resets the state; a cancelled waiter
                // leaves the process running.
                if (!isNeedStartProcessing) return@withContext
                with(getStateSuspended()) {
                    // If the result was stored before cancellation arrived, it is kept.
                    if (isProcessing) {
                        cacherState.update {
                            State.Failed(throwable = exception)
                        }
                        // Waiters already see Failed before this callback runs.
                        onCancelled?.invoke(exception)
                    }
                }
            }
            throw exception
        }
    }
}
