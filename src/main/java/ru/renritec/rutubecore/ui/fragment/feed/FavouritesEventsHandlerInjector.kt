/*
 * Gives a deferred Koin lookup of FavouritesEventsHandler: the constructor only stores the
 * component, qualifier and parameters, and invoke does the resolution.
 */
package ru.renritec.rutubecore.ui.fragment.feed

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import ru.renritec.rutubecore.analytics.FavouritesEventsHandler

class FavouritesEventsHandlerInjector(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?) :
  Function0<FavouritesEventsHandler> {

  override operator fun invoke(): FavouritesEventsHandler {
    val scope = if (component is KoinScopeComponent) {
    component.scope
    } else {
        component.getKoin().scopeRegistry.rootScope
    }
    
    // Null qualifier and parameters are passed through unchanged, selecting the unqualified
    // definition without injected arguments; Koin throws if nothing matches.
    return scope.get(FavouritesEventsHandler::class, qualifier, parameters)
  }
}
