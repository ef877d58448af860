/*
 * Looks up an AnalyticsProvider in Koin on every invoke, so it can be handed out as a lazy factory
 * function.
 */
package ru.renritec.app.ui.fragment.playlist

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import ru.renritec.app.manager.analytics.AnalyticsProvider

class AnalyticsProviderInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> AnalyticsProvider {
    override fun invoke(): AnalyticsProvider {
        // A scope-aware component resolves from its own scope, and any other component falls back
        // to Koin's root scope.
        val scope = if (this.component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        return scope.get(AnalyticsProvider::class, qualifier, parameters)
    }
}
