/*
 * Looks IAnalyticsManager up in Koin whenever called, choosing the component's own scope for
 * scoped components and the root scope for the rest.
 */
package ru.renritec.rutubecore.ui.fragment.tabs

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import ru.renritec.analytics.old.core.manager.IAnalyticsManager

class IAnalyticsManagerLookup(
    val component: KoinComponent,
    val qualifier: Qualifier?,
    val parameters: ParametersDefinition?,
) : Function0<IAnalyticsManager> {
    override fun invoke(): IAnalyticsManager {
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        // The qualifier and parameters go to Koin untouched; this class never evaluates the
        // parameters itself.
        return scope.get(IAnalyticsManager::class, qualifier, parameters)
    }
}
