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
    /**
     * Defers resolving IAnalyticsManager until first use and repeats it each call. A scoped
     * component is asked first; plain components go straight to root.
     */
    override fun invoke(): IAnalyticsManager = if (component is KoinScopeComponent) {
        val scope = component.scope
        scope.get<IAnalyticsManager>(qualifier, parameters)
    } else {
        val scope = component.getKoin().scopeRegistry.rootScope
        scope.get<IAnalyticsManager>(qualifier, parameters)
    }
}
