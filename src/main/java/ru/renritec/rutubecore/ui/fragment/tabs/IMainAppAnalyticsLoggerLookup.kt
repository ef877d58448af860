/*
 * Defers getting IMainAppAnalyticsLogger from Koin until invoked, then resolves it by class,
 * stored qualifier and stored parameters in the scope that fits the component.
 */
package ru.renritec.rutubecore.ui.fragment.tabs

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import ru.renritec.rutubecore.analytics.interfaces.IMainAppAnalyticsLogger

class IMainAppAnalyticsLoggerLookup(
    val component: KoinComponent,
    val qualifier: Qualifier?,
    val parameters: ParametersDefinition?,
) : Function0<IMainAppAnalyticsLogger> {
    override fun invoke(): IMainAppAnalyticsLogger {
        // A KoinScopeComponent uses its own scope; other components use the Koin root scope.
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        return scope.get(IMainAppAnalyticsLogger::class, qualifier, parameters)
    }
}
