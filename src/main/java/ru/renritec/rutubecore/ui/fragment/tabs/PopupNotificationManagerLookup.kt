/*
 * Resolves PopupNotificationManager from Koin each time it is invoked, so callers can pass it as a
 * plain function and pay for the lookup only when they call it.
 */
package ru.renritec.rutubecore.ui.fragment.tabs

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import ru.renritec.multiplatform.core.notifications.core.PopupNotificationManager

class PopupNotificationManagerLookup(
    val component: KoinComponent,
    val qualifier: Qualifier?,
    val parameters: ParametersDefinition?,
) : Function0<PopupNotificationManager> {
    override fun invoke(): PopupNotificationManager {
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        // A null qualifier picks the default, unnamed definition.
        return scope.get(PopupNotificationManager::class, qualifier, parameters)
    }
}
