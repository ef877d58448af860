/*
 * Provides ResourcesProvider by asking Koin at call time, and the three constructor values are
 * kept as they are and reused for every lookup.
 */
package ru.renritec.rutubecore.ui.activity.tabs

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

import ru.renritec.core.ResourcesProvider

class ResourcesProviderLookup(
    val component: KoinComponent,
    val qualifier: Qualifier?,
    val parameters: (() -> ParametersHolder)?
) : () -> ResourcesProvider {
    override fun invoke(): ResourcesProvider = if (component is KoinScopeComponent) {
        component.scope.get<ResourcesProvider>(qualifier, parameters)
    } else {
        // This branch serves components without a scope by using the root scope.
        component.getKoin().scopeRegistry.rootScope.get<ResourcesProvider>(qualifier, parameters)
    }
}
