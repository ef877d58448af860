package ru.renritec.rutubecore.ui.fragment.tabs

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider

/**
 * Each invoke does a fresh Koin lookup of RenritecHostProvider, in the component's scope or, failing
 * that, the root scope.
 */
class RenritecHostProviderLookup(
    val component: KoinComponent,
    val qualifier: Qualifier?,
    val parameters: ParametersDefinition?,
) : Function0<RenritecHostProvider> {
    override fun invoke(): RenritecHostProvider {
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        return scope.get(RenritecHostProvider::class, qualifier, parameters)
    }
}
