@file:JvmName("CaptchaGeneratorModuleKt")

package ru.renritec.multiplatform.shared.authorization.captcha

import org.koin.dsl.module
import ru.renritec.multiplatform.shared.authorization.captcha.data.TimestampRepository
import ru.renritec.multiplatform.shared.authorization.captcha.data.exceptions.CaptchaRemoteRequestException

/**
 * The captcha value that sign-in and form requests carry.
 */
public interface CaptchaGenerator {
    /**
     * A fresh value for one request. Throws CaptchaRemoteRequestException (with the cause) when
     * the server time can't be loaded.
     */
    public suspend fun generate(): String
}

/**
 * The captcha is the server's current time, so the server can tell a fresh request from a replayed one.
 */
internal class CaptchaGeneratorImpl(
    private val timestampRepository: TimestampRepository,
) : CaptchaGenerator {
    override suspend fun generate(): String =
        timestampRepository.getTimestamp().getOrElse { error ->
            throw CaptchaRemoteRequestException(message = error.message, cause = error)
        }
}

public val captchaGeneratorModule = module {
    single<CaptchaGenerator> { CaptchaGenerator(networkClient = get(), renritecHostProvider = get()) }
}
