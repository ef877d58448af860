/*
 * Abstract base class whose subclasses implement navigate to act on a DeeplinkEventArgs, using the
 * injected endpoint, authorization manager, delegate and cell style provider.
 */
package ru.renritec.rutubecore.manager.deeplink

import ru.renritec.authorization.AuthorizationManager
import ru.renritec.rutubeapi.network.endpoint.Endpoint
import ru.renritec.rutubecore.network.style.CellStylesProvider

abstract class DeeplinkRouter(
    protected val endpoint: Endpoint,
    protected val authManager: AuthorizationManager,
    protected val delegate: Delegate,
    protected val cellStylesProvider: CellStylesProvider
) {

    interface Delegate

    abstract fun navigate(args: DeeplinkEventArgs)

    companion object

    /**
     * Delegate declares no members, so this object is an empty implementation that callers can
     * pass when they need no delegate.
     */
    object DeeplinkDelegateStub : Delegate

}
