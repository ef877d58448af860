/*
 * Provides AuthorizationManager through a function type, so the Koin resolution runs on demand
 * rather than at construction.
 */
package ru.renritec.rutubecore.ui.fragment.feed

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import ru.renritec.authorization.AuthorizationManager

class AuthorizationManagerInjector(
    val component: KoinComponent,
    val qualifier: Qualifier?,
    val parameters: (() -> ParametersHolder)?
) : () -> AuthorizationManager {
    override fun invoke(): AuthorizationManager {
        // A KoinScopeComponent supplies its scope here; otherwise the lookup falls through to the
        // root scope.
        return ((component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope)
            .get(AuthorizationManager::class, qualifier, parameters)
    }
}
