/*
 * Turns any Throwable into user-facing text, with every string taken from the injected
 * ResourcesProvider. Each RuPassException subtype maps to its own resource, and a few subtypes
 * prefer the exception's own message when it is non-null. An IOException yields the no-connection
 * text, and any other error yields the generic unknown-error text.
 */
package ru.renritec.rupassauth.common.utils

import java.io.IOException
import ru.renritec.rupassauth.common.R
import ru.renritec.rupassauth.network.exceptions.RuPassException

/**
 * Реализация сервиса [ErrorMessageResolver] для получения сообщения об ошибке на основе [Throwable]
 */
class ErrorMessageResolverImpl(
    private val resourcesProvider: ResourcesProvider
) : ErrorMessageResolver {

    /**
     * The RuPassException check runs before the IOException check, so an error that matches both
     * gets the specific RuPassException text.
     */
    override fun resolve(error: Throwable): String =
        if (error is RuPassException) {
            // This when is used as a value and has no else branch, so it compiles only while its
            // branches cover every RuPassException subtype. A new subtype needs a branch here.
            // Some subtypes share text: InvalidCaptchaException uses the server-error string, and
            // PhoneNotSupportedException uses the invalid-phone string.
            when (error) {
                is RuPassException.BadRequestException -> error.message
                    ?: resourcesProvider.getString(
                        if (error.isPhoneLogin) {
                            // Used only when the BadRequestException has no message of its own.
                            // The isPhoneLogin flag picks the phone wording instead of the email
                            // wording.
                            R.string.rupassauth_common_error_incorrect_phone_or_password
                        } else {
                            // The email variant, used when the login was not by phone.
                            R.string.rupassauth_common_error_incorrect_email_or_password
                        }
                    )

                is RuPassException.InvalidEmailException ->
                    resourcesProvider.getString(R.string.rupassauth_common_error_incorrect_email)
                is RuPassException.InvalidPhoneException -> resourcesProvider.getString(R.string.rupassauth_common_error_incorrect_phone_number)
                is RuPassException.InvalidCaptchaException ->
                    resourcesProvider.getString(R.string.rupassauth_common_error_server)
                is RuPassException.MisdirectException ->
                    resourcesProvider.getString(R.string.rupassauth_common_error_misdirect)
                is RuPassException.ServerException ->
                    resourcesProvider.getString(R.string.rupassauth_common_error_server)
                is RuPassException.UserBlockedException -> error.message
                    ?: resourcesProvider.getString(R.string.rupassauth_common_error_user_blocked)
                is RuPassException.UserEmailExistException ->
                    resourcesProvider.getString(R.string.rupassauth_common_error_user_email_exist)
                is RuPassException.UserMustAgreeException ->
                    resourcesProvider.getString(R.string.rupassauth_common_error_user_agreement)
                is RuPassException.UserNotFoundException ->
                    resourcesProvider.getString(R.string.rupassauth_common_error_user_not_found)
                is RuPassException.PhoneNotSupportedException ->
                    resourcesProvider.getString(R.string.rupassauth_common_error_incorrect_phone_number)
                is RuPassException.TooManyCodeRequestedException -> error.message
                    ?: resourcesProvider.getString(R.string.rupassauth_common_error_too_many_code_requested)
                is RuPassException.UserPhoneExistException ->
                    resourcesProvider.getString(R.string.rupassauth_common_error_user_phone_number_exist)
                is RuPassException.PhoneRegionNotSupportedException -> error.message
                    ?: resourcesProvider.getString(R.string.rupassauth_common_error_phone_region_not_supported)
            }
        } else if (error is IOException) {
            // Any IOException, including its subclasses, is reported to the user as a missing
            // internet connection.
            resourcesProvider.getString(R.string.rupassauth_common_error_no_internet_connection)
        } else {
            // Fallback for every error that is neither a RuPassException nor an IOException.
            resourcesProvider.getString(R.string.rupassauth_common_error_unknown)
        }
}
