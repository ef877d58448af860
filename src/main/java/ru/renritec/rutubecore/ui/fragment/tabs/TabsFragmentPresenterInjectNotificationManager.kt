/*
 * Resolves a NotificationManager from Koin on every invoke, using the qualifier and parameters
 * given at construction. The lookup happens only when the function is called, not when it is
 * created.
 */
package ru.renritec.rutubecore.ui.fragment.tabs

import kotlin.jvm.functions.Function0
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import ru.renritec.multiplatform.notificationsmanager.NotificationManager

class TabsFragmentPresenterInjectNotificationManager(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<NotificationManager> {
    override fun invoke(): NotificationManager {
        // A KoinScopeComponent resolves from its own scope. Any other component uses the Koin root
        // scope instead.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(
            NotificationManager::class,
            qualifier,
            parameters,
        )
    }
}
