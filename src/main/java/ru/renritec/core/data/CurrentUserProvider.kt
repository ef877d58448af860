/*
 * Read-only view of whether a user is signed in and their id.
 */
package ru.renritec.core.data

interface CurrentUserProvider {

    val isUserAuthorized: Boolean

    val userId: String?
}
