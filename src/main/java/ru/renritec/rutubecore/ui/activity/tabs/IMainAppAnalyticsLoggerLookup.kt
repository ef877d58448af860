/*
 * Defers resolving IMainAppAnalyticsLogger until invoked, then takes it from the component's Koin
 * scope if it is scoped or from the root scope if not.
 */
package ru.renritec.rutubecore.ui.activity.tabs

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

import ru.renritec.rutubecore.analytics.interfaces.IMainAppAnalyticsLogger

class IMainAppAnalyticsLoggerLookup(
    val component: KoinComponent,
    val qualifier: Qualifier?,
    val parameters: (() -> ParametersHolder)?
) : () -> IMainAppAnalyticsLogger {
    override fun invoke(): IMainAppAnalyticsLogger = if (component is KoinScopeComponent) {
        component.scope.get<IMainAppAnalyticsLogger>(qualifier, parameters)
    } else {
        // Whether this returns a shared logger or a new one depends on how the Koin definition is
        // declared.
        component.getKoin().scopeRegistry.rootScope.get<IMainAppAnalyticsLogger>(qualifier, parameters)
    }
}
