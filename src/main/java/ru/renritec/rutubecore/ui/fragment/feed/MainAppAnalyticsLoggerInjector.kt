/*
 * Defers resolution of IMainAppAnalyticsLogger to invoke time and looks it up in Koin by its
 * interface type.
 */
package ru.renritec.rutubecore.ui.fragment.feed

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import ru.renritec.rutubecore.analytics.interfaces.IMainAppAnalyticsLogger

class MainAppAnalyticsLoggerInjector(
    val component: KoinComponent,
    val qualifier: Qualifier?,
    val parameters: (() -> ParametersHolder)?
) : () -> IMainAppAnalyticsLogger {
    override fun invoke(): IMainAppAnalyticsLogger {
        // The root scope is used when the component does not carry a scope of its own.
        return ((component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope)
            .get(IMainAppAnalyticsLogger::class, qualifier, parameters)
    }
}
