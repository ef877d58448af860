/*
 * Fetches a ResourcesProvider from Koin on every invoke, with the qualifier and parameters given
 * at construction.
 */
package ru.renritec.app.ui.fragment.playlist

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import ru.renritec.multiplatform.core.resources.ResourcesProvider

class ResourcesProviderInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> ResourcesProvider {
    override fun invoke(): ResourcesProvider {
        // A scope-aware component resolves from its own scope, and any other component uses the
        // root scope of its Koin instance.
        val scope = if (this.component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        return scope.get(ResourcesProvider::class, qualifier, parameters)
    }
}
