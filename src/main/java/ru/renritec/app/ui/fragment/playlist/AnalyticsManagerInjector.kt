/*
 * Looks up an AnalyticsManager in Koin on every call, using the qualifier and parameters fixed at
 * construction.
 */
package ru.renritec.app.ui.fragment.playlist

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import ru.renritec.analytics.core.manager.AnalyticsManager

class AnalyticsManagerInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> AnalyticsManager {
    override fun invoke(): AnalyticsManager {
        // A KoinScopeComponent supplies its own scope, and every other component uses the root
        // scope from its Koin instance.
        val scope = if (this.component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        return scope.get(AnalyticsManager::class, qualifier, parameters)
    }
}
