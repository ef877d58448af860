package ru.renritec.rupassauth.common.login

import ru.renritec.rupassauth.network.api.Login

/**
 * The user's logins that a one-time code can be sent to, with their masked forms.
 */
data class AvailableLogins(
    val phone: Login.Phone?,
    val phoneMask: String?,
    val email: Login.Email?,
    val emailMask: String?,
    private val passwordExist: Boolean?,
) {
    fun isPasswordExist(): Boolean? = passwordExist
}
