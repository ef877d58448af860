/*
 * Resolves RenritecHostProvider through Koin each time it is called, wrapping the component,
 * qualifier and parameters into one reusable lookup function.
 */
package ru.renritec.rutubecore.ui.fragment.feed

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider

class RenritecHostProviderInjector(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?) :
  Function0<RenritecHostProvider> {

  override operator fun invoke(): RenritecHostProvider {
    // A KoinScopeComponent uses its scope; any other component reaches the root scope through its
    // Koin instance.
    val scope = if (component is KoinScopeComponent) {
    component.scope
    } else {
        component.getKoin().scopeRegistry.rootScope
    }
    
    return scope.get(RenritecHostProvider::class, qualifier, parameters)
  }
}
