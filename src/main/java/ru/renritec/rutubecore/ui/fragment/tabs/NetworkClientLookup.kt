/*
 * A () -> NetworkClient that queries Koin for NetworkClient at each call instead of holding an
 * instance.
 */
package ru.renritec.rutubecore.ui.fragment.tabs

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient

class NetworkClientLookup(
    val component: KoinComponent,
    val qualifier: Qualifier?,
    val parameters: ParametersDefinition?,
) : Function0<NetworkClient> {
    override fun invoke(): NetworkClient {
        // The component's own scope is used for scoped components and the root scope for plain
        // ones; a missing definition makes get throw.
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        return scope.get(NetworkClient::class, qualifier, parameters)
    }
}
