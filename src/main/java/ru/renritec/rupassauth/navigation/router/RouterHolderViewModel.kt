/*
 * Creates the router once when built, so it lives as long as this ViewModel.
 */
package ru.renritec.rupassauth.navigation.router

import androidx.lifecycle.ViewModel

internal class RouterHolderViewModel<R : BaseRouter>(
    routerProducer: () -> R,
) : ViewModel(),
    RouterHolder<R> {
    override val router: R = routerProducer()
}
