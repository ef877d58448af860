/*
 * Resolves a PopupNotificationManager from Koin on each call, so it can be passed around as a lazy
 * factory function.
 */
package ru.renritec.app.ui.fragment.playlist

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import ru.renritec.multiplatform.core.notifications.core.PopupNotificationManager

class PopupNotificationManagerInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> PopupNotificationManager {
    override fun invoke(): PopupNotificationManager {
        // A KoinScopeComponent supplies its own scope, and any other component falls back to
        // Koin's root scope with the stored qualifier and parameters.
        val scope = if (this.component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        return scope.get(PopupNotificationManager::class, qualifier, parameters)
    }
}
