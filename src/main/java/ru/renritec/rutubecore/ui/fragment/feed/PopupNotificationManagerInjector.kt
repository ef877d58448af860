/*
 * Turns a Koin lookup of PopupNotificationManager into a function value; invoking it picks a scope
 * and fetches the manager.
 */
package ru.renritec.rutubecore.ui.fragment.feed

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import ru.renritec.multiplatform.core.notifications.core.PopupNotificationManager

class PopupNotificationManagerInjector(
    val component: KoinComponent,
    val qualifier: Qualifier?,
    val parameters: (() -> ParametersHolder)?
) : () -> PopupNotificationManager {
    override fun invoke(): PopupNotificationManager {
        // The parameters factory, when present, is handed to Koin as is, along with the qualifier.
        return ((component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope)
            .get(PopupNotificationManager::class, qualifier, parameters)
    }
}
