/*
 * Maps errors from registration requests to RuPassException subtypes. Only a retrofit
 * HttpException is rewritten, chosen by its status code. A 400 is split by the error body, and a
 * 409 by the kind of login. A 403, 421 or 429 becomes its own exception carrying errorMessage, and
 * a 423 becomes MisdirectException. Codes in INTERNAL_SERVER_ERROR_CODES_REGION become
 * ServerException. Any other code, and any non-HTTP throwable, is returned unchanged.
 */
package ru.renritec.rupassauth.network.exceptions

import retrofit2.HttpException
import ru.renritec.rupassauth.network.api.Login
import ru.renritec.rupassauth.network.exceptions.RuPassException.BadRequestException
import ru.renritec.rupassauth.network.exceptions.RuPassException.InvalidCaptchaException
import ru.renritec.rupassauth.network.exceptions.RuPassException.InvalidEmailException
import ru.renritec.rupassauth.network.exceptions.RuPassException.InvalidPhoneException
import ru.renritec.rupassauth.network.exceptions.RuPassException.MisdirectException
import ru.renritec.rupassauth.network.exceptions.RuPassException.PhoneNotSupportedException
import ru.renritec.rupassauth.network.exceptions.RuPassException.PhoneRegionNotSupportedException
import ru.renritec.rupassauth.network.exceptions.RuPassException.ServerException
import ru.renritec.rupassauth.network.exceptions.RuPassException.TooManyCodeRequestedException
import ru.renritec.rupassauth.network.exceptions.RuPassException.UserBlockedException
import ru.renritec.rupassauth.network.exceptions.RuPassException.UserEmailExistException
import ru.renritec.rupassauth.network.exceptions.RuPassException.UserMustAgreeException
import ru.renritec.rupassauth.network.exceptions.RuPassException.UserNotFoundException
import ru.renritec.rupassauth.network.exceptions.RuPassException.UserPhoneExistException
import ru.renritec.rupassauth.network.service.models.ErrorBodyResponseModel

internal class RegisterExceptionResolverStrategy(
    private val login: Login,
) : ExceptionResolverStrategy {

    override fun resolve(error: Throwable, errorBody: ErrorBodyResponseModel?): Throwable {
        return when (error) {
            is HttpException -> when (error.code()) {
                400 -> resolveBadRequestException(
                    error = error,
                    errorBody = errorBody,
                )
                // A 409 ignores the error body; which exception it becomes depends only on the
                // login given to the constructor.
                409 -> resolveConflictException(error)
                403 -> UserBlockedException(
                    cause = error,
                    message = errorBody?.errorMessage,
                )
                421 -> PhoneRegionNotSupportedException(
                    cause = error,
                    message = errorBody?.errorMessage,
                )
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
     * Uses the same first-match order as the OTP strategy, with one extra agreements check before
     * the fallback. Here the fallback BadRequestException gets no otpError, only errorMessage and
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
        // This check comes after the named error types, so a body that also passes, for example,
        // the captcha check never yields UserMustAgreeException. Only a non-null
        // agreementsErrorMessage counts; its text is not passed on.
        errorBody?.agreementsErrorMessage != null -> UserMustAgreeException(error)
        else -> BadRequestException(
            cause = error,
            message = errorBody?.errorMessage,
            isPhoneLogin = login.isPhoneLogin(),
        )
    }

    /**
     * Login.Email yields UserEmailExistException. Every other Login subtype, not only a phone
     * login, yields UserPhoneExistException.
     */
    fun resolveConflictException(error: HttpException): RuPassException = when(login) {
        is Login.Email -> UserEmailExistException(error)
        else -> UserPhoneExistException(error)
    }
}
