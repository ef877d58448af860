/*
 * Supplies ResourcesProvider from Koin on every call, using the component's scope when it is a
 * KoinScopeComponent and otherwise the root scope.
 */
package ru.renritec.rutubecore.ui.fragment.tabs

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import ru.renritec.core.ResourcesProvider

class ResourcesProviderLookup(
    val component: KoinComponent,
    val qualifier: Qualifier?,
    val parameters: ParametersDefinition?,
) : Function0<ResourcesProvider> {
    override fun invoke(): ResourcesProvider {
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        // Resolution happens here, not in the constructor, so building the lookup never touches
        // Koin.
        return scope.get(ResourcesProvider::class, qualifier, parameters)
    }
}
