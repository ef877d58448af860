/*
 * Gathers speech recognition settings into one configuration through chained setters, then picks a
 * service implementation in build. build takes the type from an explicitly forced type or else
 * from the platform's preferred services, finds the first factory with that type, and passes it
 * the application context, the helper and the configuration. If no factory matches, it returns a
 * fallback service. The configuration, helper and factory list are created on first use without
 * synchronization, so a builder should stay on one thread.
 */
package ru.renritec.common.platformservices.servicespeechrecognition.runtime

import java.util.concurrent.TimeUnit
import ru.renritec.common.platformservices.core.PlatformServiceType
import ru.renritec.common.platformservices.environment.api.PlatformServices
import ru.renritec.common.platformservices.servicespeechrecognition.api.SpeechRecognitionService
import ru.renritec.common.platformservices.servicespeechrecognition.common.SpeechRecognitionConfiguration
import ru.renritec.common.platformservices.servicespeechrecognition.common.SpeechRecognitionServiceFactory
import ru.renritec.common.platformservices.servicespeechrecognition.common.SpeechRecognizerHelper
import ru.renritec.common.platformservices.servicespeechrecognition.fallback.FallbackSpeechRecognitionService

internal class SpeechRecognitionServiceBuilder : SpeechRecognitionService.Builder {

    private val platformServices: PlatformServices = PlatformServices.getInstance()

    private val configuration by lazy(LazyThreadSafetyMode.NONE) {
        SpeechRecognitionConfiguration()
    }
    private val recognizerHelper by lazy(LazyThreadSafetyMode.NONE) {
        SpeechRecognizerHelper(platformServices)
    }
    private val serviceFactories: List<SpeechRecognitionServiceFactory> by lazy(LazyThreadSafetyMode.NONE) {
        SpeechRecognitionServiceFactoriesProvider().get()
    }

    /**
     * A null value means build uses the platform's preferred service type.
     */
    private var forceServiceType: PlatformServiceType? = null

    override fun setResultsLimit(limit: Int): SpeechRecognitionServiceBuilder {
        configuration.resultsLimit = limit
        return this
    }

    override fun enablePartialResults(enabled: Boolean): SpeechRecognitionServiceBuilder {
        configuration.partialResultsEnabled = enabled
        return this
    }

    override fun setStartingSilenceTimeout(
        length: Long?,
        timeUnit: TimeUnit
    ): SpeechRecognitionServiceBuilder {
        // A null length clears the starting timeout instead of converting it; otherwise 2 with
        // SECONDS is stored as 2000 ms.
        configuration.startingSilenceTimeoutMs = length?.let { timeUnit.toMillis(it) }
        return this
    }

    override fun setSilenceBetweenUtterancesTimeout(
        length: Long,
        timeUnit: TimeUnit
    ): SpeechRecognitionServiceBuilder {
        configuration.silenceBetweenUtterancesTimeoutMs = timeUnit.toMillis(length)
        return this
    }

    override fun setForceServiceType(serviceType: PlatformServiceType?): SpeechRecognitionServiceBuilder {
        forceServiceType = serviceType
        return this
    }

    override fun build(): SpeechRecognitionService {
        // A forced type wins over the preferred one. If both are absent, serviceType is null, and
        // find then matches only a factory whose type is also null.
        val serviceType = forceServiceType ?: platformServices.preferredServices?.servicesType
        val serviceFactory = serviceFactories.find { it.serviceType == serviceType }

        // A missing factory yields the fallback service rather than an error.
        return serviceFactory?.create(
            platformServices.applicationContext,
            recognizerHelper,
            configuration
        ) ?: FallbackSpeechRecognitionService()
    }
}
