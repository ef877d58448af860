/*
 * Serializable snapshot of a signed-in user with optional profile, phone and child-account data;
 * the phone counts as linked when a masked number exists or this device reports it.
 */
package ru.renritec.authorization

import java.io.Serializable

data class AuthorizedUser(
    val userId: Long?,
    val token: String?,
    val email: String?,
    val userName: String? = null,
    val linkedPhone: String? = null,
    val maskedLinkedPhone: String? = null,
    val isPhoneLinkedOnThisDevice: Boolean? = null,
    val avatarUrl: String? = null,
    val childAccounts: List<ChildAccount>? = null,
    val currentChildAccount: ChildAccount? = null,
) : Serializable {
    fun isPhoneLinked() =
        maskedLinkedPhone != null || isPhoneLinkedOnThisDevice == true
}
