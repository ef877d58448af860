/*
 * Maps errors from password change requests to RuPassException subtypes. Only a retrofit
 * HttpException is rewritten. A 400, 403 or 421 becomes its own exception carrying the body's
 * errorMessage, and codes in INTERNAL_SERVER_ERROR_CODES_REGION become ServerException. Other
 * codes and non-HTTP errors pass through unchanged.
 */
package ru.renritec.rupassauth.network.exceptions

import retrofit2.HttpException
import ru.renritec.rupassauth.network.api.Login
import ru.renritec.rupassauth.network.exceptions.RuPassException.BadRequestException
import ru.renritec.rupassauth.network.exceptions.RuPassException.PhoneRegionNotSupportedException
import ru.renritec.rupassauth.network.exceptions.RuPassException.ServerException
import ru.renritec.rupassauth.network.exceptions.RuPassException.UserBlockedException
import ru.renritec.rupassauth.network.service.models.ErrorBodyResponseModel

internal class PasswordChangeExceptionResolverStrategy(
    private val login: Login,
) : ExceptionResolverStrategy {

    override fun resolve(error: Throwable, errorBody: ErrorBodyResponseModel?): Throwable {
        return when (error) {
            is HttpException -> when (error.code()) {
                // Every 400 becomes a plain BadRequestException. The body's error type is not
                // checked and no otpError is passed. There is no 429 branch, so a 429 is treated
                // like any other unlisted code.
                400 -> BadRequestException(
                    cause = error,
                    message = errorBody?.errorMessage,
                    isPhoneLogin = login.isPhoneLogin(),
                )
                403 -> UserBlockedException(
                    cause = error,
                    message = errorBody?.errorMessage,
                )
                421 -> PhoneRegionNotSupportedException(
                    cause = error,
                    message = errorBody?.errorMessage,
                )
                in INTERNAL_SERVER_ERROR_CODES_REGION -> ServerException(error)
                else -> error
            }
            else -> error
        }
    }
}
