/*
 * Resolves a ResourcesProvider from Koin on each invoke, deferring the lookup until the function
 * is called.
 */
package ru.renritec.app.ui.fragment.player

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import ru.renritec.core.ResourcesProvider

class InjectResourcesProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<ResourcesProvider> {

    override fun invoke(): ResourcesProvider {
        // Chooses the component's own scope if it is a KoinScopeComponent, else the root scope,
        // then forwards qualifier and parameters unchanged.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(ResourcesProvider::class, qualifier, parameters)
    }
}
