/*
 * Builds a CaptchaGenerator by creating a Ktorfit timestamp data source on the shared HTTP client,
 * wrapping it in a TimestampRepository and passing that repository to CaptchaGeneratorImpl.
 */
@file:JvmName("CaptchaGeneratorKt")

package ru.renritec.multiplatform.shared.authorization.captcha

import de.jensklingenberg.ktorfit.ktorfit
import de.jensklingenberg.ktorfit.internal.RequestExecutor
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.multiplatform.shared.authorization.captcha.data.TimestampRepository
import ru.renritec.multiplatform.shared.authorization.captcha.data.remote.TimestampRemoteDataSource
import ru.renritec.multiplatform.shared.authorization.captcha.data.remote.createTimestampRemoteDataSource
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient

public fun CaptchaGenerator(
    networkClient: NetworkClient,
    renritecHostProvider: RenritecHostProvider
): CaptchaGenerator {
    val baseUrl = renritecHostProvider.renritecHost
    val timestampRemoteDataSource: TimestampRemoteDataSource = ktorfit {
        // When the host provider returns null, no base URL is set on the Ktorfit builder.
        baseUrl?.let { baseUrl(it) }
        httpClient(networkClient.httpClient)
    }.createTimestampRemoteDataSource(networkClient as RequestExecutor)
    val timestampRepository: TimestampRepository = TimestampRepository(remoteDataSource = timestampRemoteDataSource)
    return CaptchaGeneratorImpl(timestampRepository = timestampRepository)
}
