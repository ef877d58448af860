package ru.renritec.multiplatform.shared.video.playeranalytics.timings.processor

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive
import ru.renritec.multiplatform.shared.video.playeranalytics.models.PlayerStat

class InfiniteProcessorWithInterraptedDelay : TimingsProcessor() {

    /**
     * Must be assigned before processTimings runs, because the first loop pass reads it.
     * initialDelay is used once per flag object, not once per call.
     */
    lateinit var isFirstTiming: AtomicBoolean

    /**
     * Функция для выполнения задержки с учётом паузы.
     * @param durationMs Полная продолжительность задержки в миллисекундах.
     * @param verificationStepMs Шаг проверки в миллисекундах для избегания долгого опроса.
     * @param pauseCondition Функция, возвращающая true, если таймер должен быть на паузе.
     */
    private suspend fun delayWithPause(
        durationMs: Long,
        verificationStepMs: Long,
        pauseCondition: () -> Boolean
    ) {
        val steps: Long = durationMs / verificationStepMs

        repeat(steps.toInt()) {
            delay(verificationStepMs) // Предварительное ожидание шага проверки
            if (pauseCondition()) { // Проверяем наличие паузы
                suspendUntilResumed() // Если находимся в паузе - ожидаем возобновления
            }
        }
    }

    override suspend fun FlowCollector<PlayerStat>.processTimings(
        count: Long,
        initialDelay: Long,
        delayBetweenEvent: Long
    ) {
        // Runs until the coroutine is cancelled. Each pass waits in 250 ms steps, then emits one
        // event.
        while (true) {
            // до сих пор действует корутина? ( не отменили снаружи?)
           if (currentCoroutineContext().isActive == false){
               break
           }

            // With initialDelay 1000 and delayBetweenEvent 5000, events come at about 1 s, 6 s and
            // 11 s, plus any paused time.
            val delay: Long = if (isFirstTiming.get()) {
                isFirstTiming.set(false)
                initialDelay
            } else {
                delayBetweenEvent
            }


            delayWithPause(
                delay,
                250,
                pauseCondition = {
                    // возвращает true когда необходимо поставить паузу
                    !isResumed.get()
                }
            )


            // выбрасываем событие
           emit(option)
        }
    }
}
