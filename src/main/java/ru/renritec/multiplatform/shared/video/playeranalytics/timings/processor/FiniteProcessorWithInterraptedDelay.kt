package ru.renritec.multiplatform.shared.video.playeranalytics.timings.processor

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import ru.renritec.multiplatform.shared.video.playeranalytics.models.PlayerStat

class FiniteProcessorWithInterraptedDelay : TimingsProcessor() {
    /**
     * Функция для выполнения задержки с учётом паузы.
     * @param durationMs Полная продолжительность задержки в миллисекундах.
     * @param verificationStepMs Шаг проверки в миллисекундах для избегания долгого опроса.
     * @param pauseCondition Функция, возвращающая true, если таймер должен быть на паузе.
     */
    suspend fun delayWithPause(
        durationMs: Long,
        verificationStepMs: Long,
        pauseCondition: () -> Boolean
    ) {
        // Integer division drops the remainder: 1100 ms with a 250 ms step gives 4 steps, which is
        // 1000 ms of waiting. A zero step throws ArithmeticException.
        val steps: Long = durationMs / verificationStepMs

        repeat(steps.toInt()) {
            // Предварительное ожидание шага проверки
            delay(verificationStepMs)
            // Если находимся в паузе - ожидаем возобновления
            if (pauseCondition()) {
                suspendUntilResumed()
            }
        }
    }

    override suspend fun FlowCollector<PlayerStat>.processTimings(
        count: Long,
        initialDelay: Long,
        delayBetweenEvent: Long
    ) {
        for (index in 0 until count) {
            delayWithPause(if (index == 0L) initialDelay else delayBetweenEvent, 250) { !isResumed.get() }
            emit(option)
        }
    }
}
