/*
 * Wraps a Koin lookup of AnalyticsClickTracker in a no-argument function, so a caller can hold it
 * and resolve the tracker only when it invokes it.
 */
package ru.renritec.rutubecore.ui.fragment.feed

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import ru.renritec.multiplatform.shared.analytics.clicktracker.AnalyticsClickTracker

class AnalyticsClickTrackerInjector(
    val component: KoinComponent,
    val qualifier: Qualifier?,
    val parameters: (() -> ParametersHolder)?
) : () -> AnalyticsClickTracker {
    override fun invoke(): AnalyticsClickTracker {
        // Prefers the component's own scope; a plain KoinComponent falls back to the root scope.
        return ((component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope)
            .get(AnalyticsClickTracker::class, qualifier, parameters)
    }
}
