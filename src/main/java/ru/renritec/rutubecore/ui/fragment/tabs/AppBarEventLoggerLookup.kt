/*
 * Resolves an AppBarEventLogger from Koin on every invoke, passing the stored qualifier and
 * parameters through unchanged, so the object can serve wherever a () -> AppBarEventLogger is
 * expected.
 */
package ru.renritec.rutubecore.ui.fragment.tabs

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import ru.renritec.rutubecore.analytics.appBar.AppBarEventLogger

class AppBarEventLoggerLookup(
    val component: KoinComponent,
    val qualifier: Qualifier?,
    val parameters: ParametersDefinition?,
) : Function0<AppBarEventLogger> {
    override fun invoke(): AppBarEventLogger {
        // A KoinScopeComponent resolves from its own scope; any other component resolves from the
        // root scope.
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        return scope.get(AppBarEventLogger::class, qualifier, parameters)
    }
}
