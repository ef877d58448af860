/*
 * Resolves an AnalyticsProvider from Koin on every invoke, so it can be passed wherever a () ->
 * AnalyticsProvider is expected.
 */
package ru.renritec.app.ui.fragment.player

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import ru.renritec.app.manager.analytics.AnalyticsProvider

class InjectAnalyticsProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<AnalyticsProvider> {

    override fun invoke(): AnalyticsProvider {
        // A KoinScopeComponent resolves from its own scope; any other component falls back to the
        // root scope.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        // Null qualifier and parameters select the default definition with no extra arguments;
        // Koin throws when nothing matches.
        return scope.get(AnalyticsProvider::class, qualifier, parameters)
    }
}
