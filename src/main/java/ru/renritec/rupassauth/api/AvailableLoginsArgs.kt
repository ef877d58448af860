/*
 * Serializable holder for phone, email, their masks and password presence, all nullable.
 */
package ru.renritec.rupassauth.api

import java.io.Serializable

data class AvailableLoginsArgs(
    val phone: String?,
    val phoneMask: String?,
    val email: String?,
    val emailMask: String?,
    val isPasswordExist: Boolean?
) : Serializable
