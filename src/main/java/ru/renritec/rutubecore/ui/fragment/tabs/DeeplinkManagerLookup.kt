/*
 * Wraps a Koin lookup of DeeplinkManager as a () -> DeeplinkManager, resolving against the
 * component's scope if it is a KoinScopeComponent and the root scope otherwise.
 */
package ru.renritec.rutubecore.ui.fragment.tabs

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import ru.renritec.rutubecore.manager.deeplink.DeeplinkManager

class DeeplinkManagerLookup(
    val component: KoinComponent,
    val qualifier: Qualifier?,
    val parameters: ParametersDefinition?,
) : Function0<DeeplinkManager> {
    override fun invoke(): DeeplinkManager {
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        // Fails with a Koin exception when no matching definition exists.
        return scope.get(DeeplinkManager::class, qualifier, parameters)
    }
}
