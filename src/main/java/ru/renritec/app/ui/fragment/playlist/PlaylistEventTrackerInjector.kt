/*
 * Looks up a PlaylistEventTracker in Koin on every invoke, using the qualifier and parameters
 * fixed at construction.
 */
package ru.renritec.app.ui.fragment.playlist

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import ru.renritec.app.ui.fragment.playlist.analytics.PlaylistEventTracker

class PlaylistEventTrackerInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> PlaylistEventTracker {
    override fun invoke(): PlaylistEventTracker {
        // A scope-aware component uses its own scope, and every other component falls back to the
        // root scope from its Koin instance.
        val scope = if (this.component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        return scope.get(PlaylistEventTracker::class, qualifier, parameters)
    }
}
