/*
 * Resolves AuthorizationManager from Koin at call time rather than at construction, so its
 * definition only needs to exist when invoke runs.
 */
package ru.renritec.rutubecore.ui.activity.tabs

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

import ru.renritec.authorization.AuthorizationManager

class AuthorizationManagerLookup(
    val component: KoinComponent,
    val qualifier: Qualifier?,
    val parameters: (() -> ParametersHolder)?
) : () -> AuthorizationManager {
    override fun invoke(): AuthorizationManager = if (component is KoinScopeComponent) {
        // The scope check is made on every call, choosing the component's scope or else the root
        // scope.
        component.scope.get<AuthorizationManager>(qualifier, parameters)
    } else {
        component.getKoin().scopeRegistry.rootScope.get<AuthorizationManager>(qualifier, parameters)
    }
}
