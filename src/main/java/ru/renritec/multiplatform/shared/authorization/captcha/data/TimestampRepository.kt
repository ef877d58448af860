/*
 * Loads the server time that CaptchaGeneratorImpl returns as the captcha, turning any exception
 * into a failed Result.
 */
package ru.renritec.multiplatform.shared.authorization.captcha.data

import ru.renritec.multiplatform.shared.authorization.captcha.data.remote.TimestampRemoteDataSource

internal class TimestampRepository(
    private val remoteDataSource: TimestampRemoteDataSource,
) {
    suspend fun getTimestamp(): Result<String> = runCatching { remoteDataSource.getTimestamp().timestamp }
}
