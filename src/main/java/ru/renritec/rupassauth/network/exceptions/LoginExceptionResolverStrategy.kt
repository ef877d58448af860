/*
 * Maps errors from login requests to RuPassException subtypes. Only a retrofit HttpException is
 * rewritten, chosen by its status code. A 400 goes to resolveBadRequestException. A 403, 421 or
 * 429 becomes its own exception carrying the body's errorMessage. Codes in
 * INTERNAL_SERVER_ERROR_CODES_REGION become ServerException. Any other code, and any throwable
 * that is not an HttpException, is returned unchanged.
 */
package ru.renritec.rupassauth.network.exceptions

import retrofit2.HttpException
import ru.renritec.rupassauth.network.api.Login
import ru.renritec.rupassauth.network.exceptions.RuPassException.BadRequestException
import ru.renritec.rupassauth.network.exceptions.RuPassException.BadRequestException.OtpError
import ru.renritec.rupassauth.network.exceptions.RuPassException.PhoneRegionNotSupportedException
import ru.renritec.rupassauth.network.exceptions.RuPassException.ServerException
import ru.renritec.rupassauth.network.exceptions.RuPassException.TooManyCodeRequestedException
import ru.renritec.rupassauth.network.exceptions.RuPassException.UserBlockedException
import ru.renritec.rupassauth.network.exceptions.RuPassException.UserNotFoundException
import ru.renritec.rupassauth.network.service.models.ErrorBodyResponseModel

internal class LoginExceptionResolverStrategy(
    private val login: Login,
) : ExceptionResolverStrategy {

    /**
     * errorBody may be null; the exceptions built from it then get a null message.
     */
    override fun resolve(error: Throwable, errorBody: ErrorBodyResponseModel?): Throwable {
        return when (error) {
            is HttpException -> when (error.code()) {
                400 -> resolveBadRequestException(error, errorBody)
                403 -> UserBlockedException(
                    cause = error,
                    message = errorBody?.errorMessage,
                )
                421 -> PhoneRegionNotSupportedException(
                    cause = error,
                    message = errorBody?.errorMessage,
                )
                429 -> TooManyCodeRequestedException(
                    cause = error,
                    message = errorBody?.errorMessage,
                )
                in INTERNAL_SERVER_ERROR_CODES_REGION -> ServerException(error)
                else -> error
            }
            else -> error
        }
    }

    /**
     * A body that passes isUserNotFoundError yields UserNotFoundException. Every other 400 becomes
     * BadRequestException, with otpError built from detailMessage and isPhoneLogin taken from the
     * login given to the constructor.
     */
    fun resolveBadRequestException(
        error: Throwable,
        errorBody: ErrorBodyResponseModel?,
    ): RuPassException = when {
        isUserNotFoundError(errorBody) -> UserNotFoundException(error)
        else -> BadRequestException(
            cause = error,
            otpError = OtpError.fromDetails(errorBody?.detailMessage),
            message = errorBody?.errorMessage,
            isPhoneLogin = login.isPhoneLogin(),
        )
    }
}
