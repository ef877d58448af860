/*
 * Resolves a NetworkClient from Koin on each invoke, serving as a () -> NetworkClient that
 * postpones the lookup until first use.
 */
package ru.renritec.app.ui.fragment.player

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient

class InjectNetworkClient(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<NetworkClient> {

    override fun invoke(): NetworkClient {
        // Own scope for a KoinScopeComponent, root scope otherwise; Koin throws if no
        // NetworkClient definition matches the qualifier.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(NetworkClient::class, qualifier, parameters)
    }
}
