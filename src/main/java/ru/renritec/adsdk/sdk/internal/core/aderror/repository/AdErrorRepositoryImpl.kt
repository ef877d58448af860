/*
 * Fires one independent request per error URL without waiting for any of them. Each URL gets its
 * own coroutine on the given dispatcher, and failures are only logged.
 */
package ru.renritec.adsdk.sdk.internal.core.aderror.repository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import ru.renritec.adsdk.sdk.internal.common.log.Logger
import ru.renritec.adsdk.sdk.internal.core.aderror.datasource.AdErrorDataSource

/**
 * Отправляет адреса ошибок VAST с кодом ошибки вместо макроса [ERRORCODE].
 */
internal class AdErrorRepositoryImpl(
    private val remoteDataSource: AdErrorDataSource,
    emitDispatcher: CoroutineDispatcher,
) : AdErrorRepository {

    /**
     * With SupervisorJob, one failed request does not cancel the others launched on this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + emitDispatcher)

    override fun trackErrors(urls: Collection<String>?, errorCode: Int) {
        // A null collection and an empty one both just log a warning and send nothing.
        if (urls.isNullOrEmpty()) {
            Logger.w { "не найдено url для ошибки $errorCode" }
            return
        }
        urls.forEach { url ->
            scope.launch {
                // Every occurrence of the macro is replaced; for code 303, a URL ending
                // ?e=[ERRORCODE] is sent as ?e=303. A URL without the macro is sent unchanged.
                remoteDataSource.callUrl(url.replace(ERROR_CODE_MACRO, errorCode.toString()))
                    .onFailure { e -> Logger.e { "error [$errorCode] tracked ERROR: $e" } }
            }
        }
    }

    private companion object {
        const val ERROR_CODE_MACRO = "[ERRORCODE]"
    }
}
