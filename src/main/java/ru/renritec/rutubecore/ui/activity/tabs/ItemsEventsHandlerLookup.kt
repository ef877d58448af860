/*
 * Resolves ItemsEventsHandler from Koin on each invoke and chooses the lookup scope by the
 * component's type.
 */
package ru.renritec.rutubecore.ui.activity.tabs

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

import ru.renritec.rutubecore.analytics.ItemsEventsHandler

class ItemsEventsHandlerLookup(
    val component: KoinComponent,
    val qualifier: Qualifier?,
    val parameters: (() -> ParametersHolder)?
) : () -> ItemsEventsHandler {
    override fun invoke(): ItemsEventsHandler = if (component is KoinScopeComponent) {
        // A null qualifier or a null parameters lambda is passed through as is, so Koin uses the
        // default definition with no parameters.
        component.scope.get<ItemsEventsHandler>(qualifier, parameters)
    } else {
        component.getKoin().scopeRegistry.rootScope.get<ItemsEventsHandler>(qualifier, parameters)
    }
}
