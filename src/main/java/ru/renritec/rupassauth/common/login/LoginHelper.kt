package ru.renritec.rupassauth.common.login

import ru.renritec.rupassauth.common.utils.isPhoneNumberRegex
import ru.renritec.rupassauth.network.api.Login

/**
 * Tells a phone number from a mail address in the typed login.
 */
interface LoginHelper {
    fun validateLogin(login: String): Boolean

    fun resolveLogin(login: String): Login?
}

internal class LoginHelperImpl : LoginHelper {

    override fun validateLogin(login: String): Boolean = resolveLogin(login) != null

    /**
     * A phone is "+7" and ten digits (spaces, brackets and dashes dropped); anything else must look
     * like a mail address.
     */
    override fun resolveLogin(login: String): Login? {
        val text = login.trim()
        val phone = text.filterNot { it == ' ' || it == '\u00A0' || it in "()-" }
        return when {
            phone.isPhoneNumberRegex() ->
                phone.takeIf { PHONE_REGEX.matches(it) }?.let { Login.Phone(it) }
            EMAIL_REGEX.matches(text) -> Login.Email(text)
            else -> null
        }
    }

    private companion object {
        val PHONE_REGEX = Regex("^\\+7\\d{10}$")
        val EMAIL_REGEX = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")
    }
}
