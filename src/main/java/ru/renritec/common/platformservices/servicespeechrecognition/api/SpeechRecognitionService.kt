package ru.renritec.common.platformservices.servicespeechrecognition.api

import android.speech.SpeechRecognizer
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import ru.renritec.common.platformservices.core.PlatformService
import ru.renritec.common.platformservices.core.PlatformServiceType
import ru.renritec.common.platformservices.environment.api.PlatformServices

interface SpeechRecognitionService : PlatformService {

    /**
     * Поток событий распознавания речи [SpeechRecognitionEvent].
     */
    val recognizerEventFlow: Flow<SpeechRecognitionEvent>
    val rmsFlow: Flow<Float>

    /**
     * Начинает распознавание речи
     */
    fun startRecognition()

    /**
     * Останавливает распознавание речи.
     */
    fun stopRecognition()

    /**
     * Уничтожение экземпляра распознавателя.
     */
    fun destroy()

    interface Builder {
        companion object {
            /**
             * There is one factory for the whole process, held in the companion object.
             */
            private var builderProducer: (() -> Builder)? = null

            /**
             * The factory can be set only once. A second call throws IllegalStateException, and
             * nothing resets it.
             */
            fun initialize(builderProducer: () -> Builder) {
                if (this.builderProducer != null) {
                    throw IllegalStateException("SpeechRecognitionService have already been initialized")
                }
                this.builderProducer = builderProducer
            }

            /**
             * Создаёт новый [Builder] с помощью фабрики, переданной в [initialize],
             * или возвращает null, если она не задана.
             */
            internal fun getNewInstance() = builderProducer?.let { it() }
        }

        /**
         * Устанавливает интервал тишины перед началом записи речи
         */
        fun setStartingSilenceTimeout(length: Long?, timeUnit: TimeUnit): Builder

        /**
         * Устанавливает интервал тишины между "кусками" записи,
         * если были сделаны паузы в речи.
         */
        fun setSilenceBetweenUtterancesTimeout(length: Long, timeUnit: TimeUnit): Builder

        fun enablePartialResults(enabled: Boolean): Builder

        /**
         * Устанавливает лимит на количество полученных результатов
         */
        fun setResultsLimit(limit: Int): Builder
        fun setForceServiceType(serviceType: PlatformServiceType?): Builder

        fun build(): SpeechRecognitionService
    }

    companion object {
        /**
         * A null argument falls back to the preferred services type. If that is also null, the
         * result is false. HUAWEI returns true without a check, and only GOOGLE asks
         * SpeechRecognizer.
         */
        fun isAvailable(serviceType: PlatformServiceType? = null): Boolean {
            val platformServices = PlatformServices.getInstance()
            val type = serviceType ?: platformServices.preferredServices?.servicesType
            return when (type) {
                PlatformServiceType.HUAWEI -> true
                PlatformServiceType.GOOGLE -> {
                    SpeechRecognizer.isRecognitionAvailable(platformServices.applicationContext)
                }

                else -> false
            }
        }

        /**
         * Named like the interface so that calls read as a constructor. Each call asks the factory
         * for a new Builder, and it throws if initialize was never called.
         */
        fun Builder(): Builder {
            return Builder.getNewInstance()
                ?: throw IllegalStateException("SpeechRecognitionService not initialized")
        }
    }
}
