/*
 * Gets a ChannelClickEventTracker from Koin on each invoke, so the dependency is resolved only
 * when the function is called.
 */
package ru.renritec.app.ui.fragment.playlist

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import ru.renritec.app.manager.analytics.feed.click.channel.ChannelClickEventTracker

class ChannelClickEventTrackerInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> ChannelClickEventTracker {
    override fun invoke(): ChannelClickEventTracker {
        // A scope-aware component uses its own scope, and any other component falls back to Koin's
        // root scope, with the stored qualifier and parameters.
        val scope = if (this.component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        return scope.get(ChannelClickEventTracker::class, qualifier, parameters)
    }
}
