/*
 * Looks up an AnalyticsListTargetPositionStore from Koin each time it is invoked, acting as a
 * no-argument function such as a lazy initializer; it keeps no instance of its own.
 */
package ru.renritec.rutubecore.ui.fragment.feed

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import ru.renritec.multiplatform.shared.analytics.clicktracker.renritec.AnalyticsListTargetPositionStore

class AnalyticsListTargetPositionStoreInjector(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?) :
  Function0<AnalyticsListTargetPositionStore> {

  override operator fun invoke(): AnalyticsListTargetPositionStore {
    // A scope component resolves from its own scope, anything else from the root scope.
    val scope = if (component is KoinScopeComponent) {
    component.scope
    } else {
        component.getKoin().scopeRegistry.rootScope
    }
    
    return scope.get(AnalyticsListTargetPositionStore::class, qualifier, parameters)
  }
}
