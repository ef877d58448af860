/*
 * Gets a ScreenResultDispatcher from Koin each time it is invoked, for use as a deferred provider
 * function.
 */
package ru.renritec.app.ui.fragment.playlist

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import ru.renritec.common.navigation.ScreenResultDispatcher

class ScreenResultDispatcherInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> ScreenResultDispatcher {
    override fun invoke(): ScreenResultDispatcher {
        // A KoinScopeComponent resolves from its own scope, and any other component falls back to
        // Koin's root scope with the stored qualifier and parameters.
        val scope = if (this.component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        return scope.get(ScreenResultDispatcher::class, qualifier, parameters)
    }
}
