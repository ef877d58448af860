/*
 * A router whose finish call does nothing, so finishing leaves navigation unchanged.
 */
package ru.renritec.rupassauth.screen.password.creator.core

import ru.renritec.rupassauth.screen.password.creator.api.PasswordCreatorDestinationRouter

object EmptyPasswordCreatorDestinationRouter : PasswordCreatorDestinationRouter {
    override fun finish() {}
}
