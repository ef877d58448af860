/*
 * Resolves AppPrefs from Koin on each invoke, looking in the component's own scope if it is a
 * KoinScopeComponent and in the root scope otherwise.
 */
package ru.renritec.app.ui.fragment.player

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import ru.renritec.multiplatform.shared.appprefs.AppPrefs

class InjectAppPrefs(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<AppPrefs> {

    override fun invoke(): AppPrefs {
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        // Qualifier and parameters pass through unchanged, and a missing definition makes Koin
        // throw here.
        return scope.get(AppPrefs::class, qualifier, parameters)
    }
}
