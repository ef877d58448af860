/*
 * Returns a ResourcesProvider from Koin on invocation, letting code take the dependency as a plain
 * function.
 */
package ru.renritec.rutubecore.ui.fragment.feed

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import ru.renritec.core.ResourcesProvider

class ResourcesProviderInjector(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?) :
  Function0<ResourcesProvider> {

  override operator fun invoke(): ResourcesProvider {
    val scope = if (component is KoinScopeComponent) {
    component.scope
    } else {
        component.getKoin().scopeRegistry.rootScope
    }
    
    // The lookup happens here on each call rather than at construction, so the scope must still be
    // open when invoke runs.
    return scope.get(ResourcesProvider::class, qualifier, parameters)
  }
}
