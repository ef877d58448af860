/*
 * Lets a screen ask to go back without knowing the navigation stack.
 */
package ru.renritec.rupassauth.navigation.routers

interface BackRouter {
    fun back()
}
