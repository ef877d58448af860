/*
 * Resolves CoreFeatureProvider from Koin each time the object is invoked, using the stored
 * qualifier and optional parameter factory.
 */
package ru.renritec.rutubecore.ui.fragment.feed

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import ru.renritec.multiplatform.shared.featuretoggle.core.CoreFeatureProvider

class CoreFeatureProviderInjector(
    val component: KoinComponent,
    val qualifier: Qualifier?,
    val parameters: (() -> ParametersHolder)?
) : () -> CoreFeatureProvider {
    override fun invoke(): CoreFeatureProvider {
        // The component's scope is used if it is a KoinScopeComponent, else the global root scope.
        return ((component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope)
            .get(CoreFeatureProvider::class, qualifier, parameters)
    }
}
