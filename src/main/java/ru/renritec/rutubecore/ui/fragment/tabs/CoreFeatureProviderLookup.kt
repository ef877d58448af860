/*
 * Gives lazy, repeatable access to CoreFeatureProvider through Koin: nothing is resolved until
 * invoke, and each invoke repeats both the scope choice and the lookup.
 */
package ru.renritec.rutubecore.ui.fragment.tabs

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import ru.renritec.multiplatform.shared.featuretoggle.core.CoreFeatureProvider

class CoreFeatureProviderLookup(
    val component: KoinComponent,
    val qualifier: Qualifier?,
    val parameters: ParametersDefinition?,
) : Function0<CoreFeatureProvider> {
    override fun invoke(): CoreFeatureProvider {
        // The component's scope property is read anew on each call rather than cached.
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        return scope.get(CoreFeatureProvider::class, qualifier, parameters)
    }
}
