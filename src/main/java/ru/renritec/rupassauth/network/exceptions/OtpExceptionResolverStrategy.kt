/*
 * Maps errors from OTP requests to RuPassException subtypes. Only a retrofit HttpException is
 * rewritten, chosen by its status code. A 400 is split by the content of the error body. A 403,
 * 421 or 429 becomes its own exception carrying errorMessage, and a 423 becomes
 * MisdirectException. Codes in INTERNAL_SERVER_ERROR_CODES_REGION become ServerException. Any
 * other code, and any non-HTTP throwable, passes through unchanged.
 */
package ru.renritec.rupassauth.network.exceptions

import retrofit2.HttpException
import ru.renritec.rupassauth.network.api.Login
import ru.renritec.rupassauth.network.exceptions.RuPassException.BadRequestException
import ru.renritec.rupassauth.network.exceptions.RuPassException.BadRequestException.OtpError
import ru.renritec.rupassauth.network.exceptions.RuPassException.InvalidCaptchaException
import ru.renritec.rupassauth.network.exceptions.RuPassException.InvalidEmailException
import ru.renritec.rupassauth.network.exceptions.RuPassException.InvalidPhoneException
import ru.renritec.rupassauth.network.exceptions.RuPassException.MisdirectException
import ru.renritec.rupassauth.network.exceptions.RuPassException.PhoneNotSupportedException
import ru.renritec.rupassauth.network.exceptions.RuPassException.PhoneRegionNotSupportedException
import ru.renritec.rupassauth.network.exceptions.RuPassException.ServerException
import ru.renritec.rupassauth.network.exceptions.RuPassException.TooManyCodeRequestedException
import ru.renritec.rupassauth.network.exceptions.RuPassException.UserBlockedException
import ru.renritec.rupassauth.network.exceptions.RuPassException.UserNotFoundException
import ru.renritec.rupassauth.network.service.models.ErrorBodyResponseModel

internal class OtpExceptionResolverStrategy(
    private val login: Login,
) : ExceptionResolverStrategy {

    /**
     * With a null errorBody, every message passed on is null, and the body checks in
     * resolveBadRequestException get null.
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
                // A 423 is mapped here but not by the login strategy. It wraps the error without
                // the body's message.
                423 -> MisdirectException(error)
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
     * The checks run in order and the first match wins: email, phone, captcha, user not found,
     * then phone not supported. So a body that passes both the email and the phone check yields
     * InvalidEmailException. Of the named cases, only PhoneNotSupportedException keeps
     * errorMessage. The fallback BadRequestException also carries otpError from detailMessage and
     * the login's phone flag.
     */
    private fun resolveBadRequestException(
        error: Throwable,
        errorBody: ErrorBodyResponseModel?,
    ): RuPassException = when {
        isEmailError(errorBody) -> InvalidEmailException(error)
        isPhoneError(errorBody) -> InvalidPhoneException(error)
        isCaptchaError(errorBody) -> InvalidCaptchaException(error)
        isUserNotFoundError(errorBody) -> UserNotFoundException(error)
        isPhoneNotSupportedError(errorBody) -> PhoneNotSupportedException(
            cause = error,
            message = errorBody?.errorMessage
        )
        else -> BadRequestException(
            cause = error,
            otpError = OtpError.fromDetails(errorBody?.detailMessage),
            message = errorBody?.errorMessage,
            isPhoneLogin = login.isPhoneLogin(),
        )
    }
}
