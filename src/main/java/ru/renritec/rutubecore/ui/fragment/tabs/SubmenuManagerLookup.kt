/*
 * Looks up SubmenuManager in Koin each time the function is invoked, keyed by class plus the
 * stored qualifier and parameters.
 */
package ru.renritec.rutubecore.ui.fragment.tabs

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import ru.renritec.mainbottomsheet.manager.SubmenuManager

class SubmenuManagerLookup(
    val component: KoinComponent,
    val qualifier: Qualifier?,
    val parameters: ParametersDefinition?,
) : Function0<SubmenuManager> {
    override fun invoke(): SubmenuManager {
        // The scope comes from the component when it has one; otherwise the root scope is used.
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        return scope.get(SubmenuManager::class, qualifier, parameters)
    }
}
