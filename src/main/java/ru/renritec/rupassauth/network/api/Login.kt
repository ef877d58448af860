package ru.renritec.rupassauth.network.api

/**
 * A sign-in login: a mail address or a phone number.
 */
sealed class Login {
    abstract val value: String

    data class Email(override val value: String) : Login()

    data class Phone(override val value: String) : Login()

    fun isPhoneLogin(): Boolean = this is Phone
}
