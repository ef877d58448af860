/*
 * Function object that looks up IAnalyticsManager in Koin each time it is called, with the same
 * qualifier and parameters every time.
 */
package ru.renritec.rutubecore.ui.activity.tabs

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

import ru.renritec.analytics.old.core.manager.IAnalyticsManager

class IAnalyticsManagerLookup(
    val component: KoinComponent,
    val qualifier: Qualifier?,
    val parameters: (() -> ParametersHolder)?
) : () -> IAnalyticsManager {
    override fun invoke(): IAnalyticsManager = if (component is KoinScopeComponent) {
        component.scope.get<IAnalyticsManager>(qualifier, parameters)
    } else {
        // Components without a scope use the root scope, so only root-level definitions are
        // visible to them.
        component.getKoin().scopeRegistry.rootScope.get<IAnalyticsManager>(qualifier, parameters)
    }
}
