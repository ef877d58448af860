/*
 * Resolves AppConfig through Koin on every invocation, using the component's own scope when it has
 * one and the root scope otherwise.
 */
package ru.renritec.rutubecore.ui.activity.tabs

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

import ru.renritec.rutubecore.config.AppConfig

class AppConfigLookup(
    val component: KoinComponent,
    val qualifier: Qualifier?,
    val parameters: (() -> ParametersHolder)?
) : () -> AppConfig {
    override fun invoke(): AppConfig = if (component is KoinScopeComponent) {
        component.scope.get<AppConfig>(qualifier, parameters)
    } else {
        // Plain components have no scope, so the lookup falls back to the root scope.
        component.getKoin().scopeRegistry.rootScope.get<AppConfig>(qualifier, parameters)
    }
}
