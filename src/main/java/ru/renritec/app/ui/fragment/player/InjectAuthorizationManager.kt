/*
 * Resolves an AuthorizationManager from Koin each time it is invoked, so callers can defer the
 * lookup until the manager is first needed.
 */
package ru.renritec.app.ui.fragment.player

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import ru.renritec.authorization.AuthorizationManager

class InjectAuthorizationManager(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<AuthorizationManager> {

    override fun invoke(): AuthorizationManager {
        // Picks the component's own scope when it has one, else the root scope of its Koin
        // instance.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(AuthorizationManager::class, qualifier, parameters)
    }
}
