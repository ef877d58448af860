/*
 * Fetches UploadVideoAnalyticsLogger from Koin each time it is invoked, so callers can hold this
 * object and resolve the logger only when they need it.
 */
package ru.renritec.rutubecore.ui.activity.tabs

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

import ru.renritec.videouploader.core.analytics.UploadVideoAnalyticsLogger

class UploadVideoAnalyticsLoggerLookup(
    val component: KoinComponent,
    val qualifier: Qualifier?,
    val parameters: (() -> ParametersHolder)?
) : () -> UploadVideoAnalyticsLogger {
    override fun invoke(): UploadVideoAnalyticsLogger = if (component is KoinScopeComponent) {
        component.scope.get<UploadVideoAnalyticsLogger>(qualifier, parameters)
    } else {
        // When the component has no scope of its own, the Koin root scope answers the lookup.
        component.getKoin().scopeRegistry.rootScope.get<UploadVideoAnalyticsLogger>(qualifier, parameters)
    }
}
