/*
 * Lets code treat the AppPrefs lookup as a function value and resolves it from Koin only on
 * invocation.
 */
package ru.renritec.rutubecore.ui.fragment.feed

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import ru.renritec.multiplatform.shared.appprefs.AppPrefs

class AppPrefsInjector(
    val component: KoinComponent,
    val qualifier: Qualifier?,
    val parameters: (() -> ParametersHolder)?
) : () -> AppPrefs {
    override fun invoke(): AppPrefs {
        // The optional qualifier and parameters factory are passed through unchanged; a missing
        // definition makes Koin's get throw.
        return ((component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope)
            .get(AppPrefs::class, qualifier, parameters)
    }
}
