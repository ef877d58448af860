/*
 * Fetches AppConfig from Koin each time it is called; whether that yields a shared or a new
 * instance depends on how the Koin definition is declared.
 */
package ru.renritec.rutubecore.ui.fragment.tabs

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import ru.renritec.rutubecore.config.AppConfig

class AppConfigLookup(
    val component: KoinComponent,
    val qualifier: Qualifier?,
    val parameters: ParametersDefinition?,
) : Function0<AppConfig> {
    override fun invoke(): AppConfig {
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        // Koin throws if no AppConfig definition matches the qualifier.
        return scope.get(AppConfig::class, qualifier, parameters)
    }
}
