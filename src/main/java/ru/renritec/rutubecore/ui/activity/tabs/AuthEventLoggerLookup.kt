/*
 * Lazy provider for AuthEventLogger: invoking it asks Koin for the logger and passes the stored
 * qualifier and parameter factory on unchanged.
 */
package ru.renritec.rutubecore.ui.activity.tabs

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

import ru.renritec.rutubecore.analytics.auth.AuthEventLogger

class AuthEventLoggerLookup(
    val component: KoinComponent,
    val qualifier: Qualifier?,
    val parameters: (() -> ParametersHolder)?
) : () -> AuthEventLogger {
    override fun invoke(): AuthEventLogger = if (component is KoinScopeComponent) {
        component.scope.get<AuthEventLogger>(qualifier, parameters)
    } else {
        // A component that is not a KoinScopeComponent has no scope, so the root scope serves the
        // request.
        component.getKoin().scopeRegistry.rootScope.get<AuthEventLogger>(qualifier, parameters)
    }
}
