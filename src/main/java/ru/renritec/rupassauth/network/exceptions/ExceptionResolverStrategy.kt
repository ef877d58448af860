/*
 * Maps RuPass request failures to RuPassException kinds by HTTP status and error-body fields. The
 * default strategy only wraps 5xx; the password-status one also splits 400 by body field or code
 * and maps 403 to a blocked user; the QR one reuses the default. Each helper predicate tests one
 * error-body field or code.
 */
package ru.renritec.rupassauth.network.exceptions

import retrofit2.HttpException
import ru.renritec.rupassauth.network.api.Login
import ru.renritec.rupassauth.network.service.models.ErrorBodyResponseModel

/**
 * Inclusive 500..599, so every server-side status such as 503 counts.
 */
internal val INTERNAL_SERVER_ERROR_CODES_REGION = 500..599

/**
 * Turns a failed RuPass request (with its parsed error body, if any) into the error callers see.
 */
internal interface ExceptionResolverStrategy {
    /**
     * errorBody is null when no error body could be parsed; implementations must accept that.
     */
    fun resolve(error: Throwable, errorBody: ErrorBodyResponseModel?): Throwable
}

internal class DefaultExceptionResolverStrategy : ExceptionResolverStrategy {
    /**
     * Only a 5xx HttpException is wrapped; any other status and any non-HTTP error come back as
     * they were.
     */
    override fun resolve(error: Throwable, errorBody: ErrorBodyResponseModel?): Throwable =
        if (error is HttpException && error.code() in INTERNAL_SERVER_ERROR_CODES_REGION) {
            RuPassException.ServerException(error)
        } else {
            error
        }
}

internal class PasswordStatusExceptionResolverStrategy(
    private val login: Login,
) : ExceptionResolverStrategy {
    /**
     * The first matching check wins: a 400 body naming both email and phone becomes an email
     * error.
     */
    override fun resolve(error: Throwable, errorBody: ErrorBodyResponseModel?): Throwable = when {
        error !is HttpException -> error
        error.code() == 400 -> when {
            isEmailError(errorBody) -> RuPassException.InvalidEmailException(error)
            isPhoneError(errorBody) -> RuPassException.InvalidPhoneException(error)
            isCaptchaError(errorBody) -> RuPassException.InvalidCaptchaException(error)
            isUserNotFoundError(errorBody) -> RuPassException.UserNotFoundException(error)
            else -> RuPassException.BadRequestException(
                cause = error,
                message = errorBody?.errorMessage,
                isPhoneLogin = login.isPhoneLogin(),
            )
        }
        // 403 keeps the server's message, which is null when the body had no field message or
        // detail.
        error.code() == 403 -> RuPassException.UserBlockedException(error, errorBody?.errorMessage)
        error.code() in INTERNAL_SERVER_ERROR_CODES_REGION -> RuPassException.ServerException(error)
        else -> error
    }
}

/**
 * A pending or expired QR code comes back as 400; the caller skips failed checks.
 */
internal class QrAuthCodeCheckExceptionResolverStrategy : ExceptionResolverStrategy {
    /**
     * Builds a fresh default strategy on each call; a 400 passes through unchanged.
     */
    override fun resolve(error: Throwable, errorBody: ErrorBodyResponseModel?): Throwable =
        DefaultExceptionResolverStrategy().resolve(error, errorBody)
}

/**
 * True when the body has an email field list or the code invalid_email; a null body gives false.
 */
internal fun isEmailError(errorBody: ErrorBodyResponseModel?): Boolean =
    errorBody?.email != null || errorBody?.code == "invalid_email"

internal fun isPhoneError(errorBody: ErrorBodyResponseModel?): Boolean =
    errorBody?.phone != null || errorBody?.code == "invalid_phone"

internal fun isCaptchaError(errorBody: ErrorBodyResponseModel?): Boolean =
    errorBody?.captcha != null || errorBody?.code == "invalid_captcha"

/**
 * Matches either the user_not_found code or the exact detail text.
 */
internal fun isUserNotFoundError(errorBody: ErrorBodyResponseModel?): Boolean =
    errorBody?.code == "user_not_found" || errorBody?.detail == "User not found"

/**
 * Only the code field is checked.
 */
internal fun isPhoneNotSupportedError(errorBody: ErrorBodyResponseModel?): Boolean =
    errorBody?.code == "phone_not_supported"
