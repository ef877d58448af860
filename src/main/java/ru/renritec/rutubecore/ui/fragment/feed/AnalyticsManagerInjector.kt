/*
 * Resolves an AnalyticsManager from Koin when called, so a caller can defer the lookup until first
 * use.
 */
package ru.renritec.rutubecore.ui.fragment.feed

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import ru.renritec.analytics.core.manager.AnalyticsManager

class AnalyticsManagerInjector(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?) :
  Function0<AnalyticsManager> {

  override operator fun invoke(): AnalyticsManager {
    // Using the component's own scope when it has one lets scoped definitions win over root ones.
    val scope = if (component is KoinScopeComponent) {
    component.scope
    } else {
        component.getKoin().scopeRegistry.rootScope
    }
    
    return scope.get(AnalyticsManager::class, qualifier, parameters)
  }
}
