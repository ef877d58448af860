/*
 * Signed-in user's id, name, optional avatar URL and child account.
 */
package ru.renritec.multiplatform.shared.authorization.manager

data class AuthorizedUser(
    val userId: Long,
    val userName: String,
    val avatarUrl: String?,
    val currentChildAccount: ChildAccount?,
)
