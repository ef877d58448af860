/*
 * A Function0 that looks up AuthorizationManager in Koin at call time rather than at construction,
 * using the component's own scope when it has one.
 */
package ru.renritec.rutubecore.ui.fragment.tabs

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import ru.renritec.authorization.AuthorizationManager

class AuthorizationManagerLookup(
    val component: KoinComponent,
    val qualifier: Qualifier?,
    val parameters: ParametersDefinition?,
) : Function0<AuthorizationManager> {
    override fun invoke(): AuthorizationManager {
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        // A null qualifier selects the unqualified definition, and null parameters pass none.
        return scope.get(AuthorizationManager::class, qualifier, parameters)
    }
}
