/*
 * Fetches AppPrefs from Koin whenever invoked, and nothing is cached here, so each call repeats
 * the lookup.
 */
package ru.renritec.rutubecore.ui.activity.tabs

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

import ru.renritec.multiplatform.shared.appprefs.AppPrefs

class AppPrefsLookup(
    val component: KoinComponent,
    val qualifier: Qualifier?,
    val parameters: (() -> ParametersHolder)?
) : () -> AppPrefs {
    /**
     * Scoped components resolve from their own scope, and any other component resolves from the
     * root scope.
     */
    override fun invoke(): AppPrefs = if (component is KoinScopeComponent) {
        component.scope.get<AppPrefs>(qualifier, parameters)
    } else {
        component.getKoin().scopeRegistry.rootScope.get<AppPrefs>(qualifier, parameters)
    }
}
