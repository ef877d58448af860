/*
 * Fetches an ItemsEventsHandler from Koin on every invoke; whether callers share one instance
 * depends on how the handler is defined, not on this class.
 */
package ru.renritec.rutubecore.ui.fragment.feed

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import ru.renritec.rutubecore.analytics.ItemsEventsHandler

class ItemsEventsHandlerInjector(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?) :
  Function0<ItemsEventsHandler> {

  override operator fun invoke(): ItemsEventsHandler {
    // Components without their own scope fall back to the Koin root scope.
    val scope = if (component is KoinScopeComponent) {
    component.scope
    } else {
        component.getKoin().scopeRegistry.rootScope
    }
    
    return scope.get(ItemsEventsHandler::class, qualifier, parameters)
  }
}
