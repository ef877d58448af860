/*
 * Fetches an AnalyticsScreenHolder from Koin on each invoke, passing the qualifier and parameters
 * given at construction to every lookup.
 */
package ru.renritec.app.ui.fragment.playlist

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreenHolder

class AnalyticsScreenHolderInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> AnalyticsScreenHolder {
    override fun invoke(): AnalyticsScreenHolder {
        // A KoinScopeComponent resolves from its own scope, and any other component falls back to
        // the root scope of its Koin.
        val scope = if (this.component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        return scope.get(AnalyticsScreenHolder::class, qualifier, parameters)
    }
}
