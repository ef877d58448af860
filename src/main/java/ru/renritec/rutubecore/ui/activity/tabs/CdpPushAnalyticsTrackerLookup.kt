/*
 * Supplies CdpPushAnalyticsTracker on demand by querying Koin, where the qualifier picks among
 * several definitions and the parameters lambda is handed to the chosen definition.
 */
package ru.renritec.rutubecore.ui.activity.tabs

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

import ru.renritec.rutubecore.manager.push.cdp.CdpPushAnalyticsTracker

class CdpPushAnalyticsTrackerLookup(
    val component: KoinComponent,
    val qualifier: Qualifier?,
    val parameters: (() -> ParametersHolder)?
) : () -> CdpPushAnalyticsTracker {
    override fun invoke(): CdpPushAnalyticsTracker = if (component is KoinScopeComponent) {
        component.scope.get<CdpPushAnalyticsTracker>(qualifier, parameters)
    } else {
        // Falls back to the root scope when the component carries no scope of its own.
        component.getKoin().scopeRegistry.rootScope.get<CdpPushAnalyticsTracker>(qualifier, parameters)
    }
}
