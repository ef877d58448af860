/*
 * Navigation contract for the QR screen, extending link routing with one extra transition to the
 * sign-in screen.
 */
package ru.renritec.rupassauth.screen.qr.api

import ru.renritec.rupassauth.navigation.routers.LinkRouter

interface QrDestinationRouter: LinkRouter {
    fun toSignInScreenFromQr()
}
