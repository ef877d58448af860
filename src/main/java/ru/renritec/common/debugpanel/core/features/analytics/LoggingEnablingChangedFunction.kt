/*
 * Binds an AnalyticsScreenViewModel into a callable that passes a Boolean to
 * onLoggingEnablingChanged; the Z in the recorded signature is the JVM boolean parameter.
 */
package ru.renritec.common.debugpanel.core.features.analytics

import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress("FunctionName")
internal class LoggingEnablingChangedFunction(viewModel: AnalyticsScreenViewModel) :
    FunctionReferenceImpl(1, viewModel, AnalyticsScreenViewModel::class.java, "onLoggingEnablingChanged", "onLoggingEnablingChanged(Z)V", 0),
    Function1<Boolean, Any?> {

    override fun invoke(enabled: Boolean) {
        (receiver as AnalyticsScreenViewModel).onLoggingEnablingChanged(enabled)
    }
}
