/*
 * Resolves SubmenuManager through Koin whenever the function is called, with the scope chosen from
 * the component's type.
 */
package ru.renritec.rutubecore.ui.activity.tabs

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

import ru.renritec.mainbottomsheet.manager.SubmenuManager

class SubmenuManagerLookup(
    val component: KoinComponent,
    val qualifier: Qualifier?,
    val parameters: (() -> ParametersHolder)?
) : () -> SubmenuManager {
    override fun invoke(): SubmenuManager = if (component is KoinScopeComponent) {
        // Scoped components use their own scope, which can hold definitions bound to that scope
        // alone.
        component.scope.get<SubmenuManager>(qualifier, parameters)
    } else {
        component.getKoin().scopeRegistry.rootScope.get<SubmenuManager>(qualifier, parameters)
    }
}
