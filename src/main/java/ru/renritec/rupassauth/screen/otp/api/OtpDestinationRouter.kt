/*
 * Adds to back and finish the OTP screen's two routes to password creation: one for a change and
 * one for a restore.
 */
package ru.renritec.rupassauth.screen.otp.api

import ru.renritec.rupassauth.navigation.routers.BackRouter
import ru.renritec.rupassauth.navigation.routers.FinishRouter

interface OtpDestinationRouter : BackRouter, FinishRouter {
    fun toPasswordCreatorScreenForChange(login: String)

    fun toPasswordCreatorScreenForRestore(login: String)
}
