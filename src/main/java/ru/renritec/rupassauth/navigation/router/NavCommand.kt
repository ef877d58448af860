package ru.renritec.rupassauth.navigation.router

import androidx.navigation.NavHostController

/**
 * One navigation step, kept until a NavHostController can run it.
 */
internal class NavCommand(private val command: NavHostController.() -> Unit) {
    operator fun invoke(navController: NavHostController) = navController.command()
}
