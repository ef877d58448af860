/*
 * Resolves a RenritecHostProvider from Koin on every invoke, so it can stand in wherever a () ->
 * RenritecHostProvider is expected.
 */
package ru.renritec.app.ui.fragment.player

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider

class InjectRenritecHostProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<RenritecHostProvider> {

    override fun invoke(): RenritecHostProvider {
        // Scoped components resolve through their own scope and others through the root scope; an
        // unmatched qualifier makes Koin throw.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(RenritecHostProvider::class, qualifier, parameters)
    }
}
