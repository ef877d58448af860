/*
 * Defines a closed set of auth network errors, each optionally wrapping its cause. Subclasses that
 * take only a cause inherit the base message derived from that cause. Subclasses that declare
 * message in their constructor replace it with their own value, which may be null. Because the
 * class is sealed, callers can match every case with when.
 */
package ru.renritec.rupassauth.network.exceptions

import retrofit2.HttpException

sealed class RuPassException : Exception() {

    /**
     * For an HttpException cause, this is the raw error body text; otherwise it is the cause's own
     * message, or null. Lazy evaluation computes it once, so this property reads the error body
     * stream at most once.
     */
    override val message: String? by lazy {
        (cause as? HttpException)?.response()?.errorBody()?.string()
            ?: cause?.message
    }


    /**
     * otpError defaults to UNKNOWN, and fromDetails can derive it from a server detail string.
     */
    class BadRequestException(
        override val cause: Throwable? = null,
        override val message: String?,
        val isPhoneLogin: Boolean,
        val otpError: OtpError = OtpError.UNKNOWN,
    ) : RuPassException() {

        enum class OtpError {
            WRONG_CODE,
            CODE_EXPIRED,
            UNKNOWN;

            companion object {
                /**
                 * The match is exact and case-sensitive, so any other text, including null, gives
                 * UNKNOWN.
                 */
                fun fromDetails(details: String?): OtpError = when (details) {
                    "Invalid OTP" -> WRONG_CODE
                    "OTP expired" -> CODE_EXPIRED
                    else -> UNKNOWN
                }
            }
        }
    }


    class UserNotFoundException(override val cause: Throwable? = null) : RuPassException()

    class ServerException (override val cause: Throwable? = null) : RuPassException()

    class MisdirectException(override val cause: Throwable? = null) : RuPassException()

    class TooManyCodeRequestedException(
        override val cause: Throwable? = null,
        override val message: String?,
    ) : RuPassException()

    class InvalidPhoneException(override val cause: Throwable? = null) : RuPassException()

    class PhoneNotSupportedException(
        override val cause: Throwable? = null,
        override val message: String? = null,
    ) : RuPassException()

    class PhoneRegionNotSupportedException(
        override val cause: Throwable? = null,
        override val message: String? = null,
    ) : RuPassException()

    class UserBlockedException(
        override val cause: Throwable? = null,
        override val message: String?,
    ) : RuPassException()

    class UserPhoneExistException(override val cause: Throwable? = null) : RuPassException()

    class UserEmailExistException(override val cause: Throwable? = null) : RuPassException()

    class UserMustAgreeException(override val cause: Throwable? = null) : RuPassException()

    class InvalidCaptchaException(override val cause: Throwable? = null) : RuPassException()

    class InvalidEmailException(override val cause: Throwable? = null) : RuPassException()
}
