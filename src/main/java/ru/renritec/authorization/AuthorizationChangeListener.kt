/*
 * Receives the user before and after an authorization change; either may be null.
 */
package ru.renritec.authorization

fun interface AuthorizationChangeListener {
    fun onAuthChanged(oldUser: AuthorizedUser?, newUser: AuthorizedUser?)
}
