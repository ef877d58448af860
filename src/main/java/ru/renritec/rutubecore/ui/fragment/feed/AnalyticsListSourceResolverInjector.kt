/*
 * Defers fetching an AnalyticsListSourceResolver until invoke is called; every call repeats the
 * Koin lookup, and whether the same instance comes back depends on how the definition is declared.
 */
package ru.renritec.rutubecore.ui.fragment.feed

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import ru.renritec.multiplatform.shared.analytics.listtracker.api.AnalyticsListSourceResolver

class AnalyticsListSourceResolverInjector(
    val component: KoinComponent,
    val qualifier: Qualifier?,
    val parameters: (() -> ParametersHolder)?
) : () -> AnalyticsListSourceResolver {
    override fun invoke(): AnalyticsListSourceResolver {
        // Scoped components resolve within their scope, others within the root scope.
        return ((component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope)
            .get(AnalyticsListSourceResolver::class, qualifier, parameters)
    }
}
