package ru.renritec.multiplatform.shared.authorization.manager

/**
 * The child profile the user has switched to.
 */
data class ChildAccount(
    val childId: Long?,
)
