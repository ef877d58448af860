/*
 * Turns an AnalyticsScreenViewModel into a no-argument callable bound to its clearEvents method.
 */
package ru.renritec.common.debugpanel.core.features.analytics

import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress("FunctionName")
internal class ClearEventsFunction(receiver: AnalyticsScreenViewModel) :
    FunctionReferenceImpl(0, receiver, AnalyticsScreenViewModel::class.java, "clearEvents", "clearEvents()V", 0),
    Function0<Any?> {

    /**
     * Casts the stored receiver back, since the base class keeps it as a plain Object.
     */
    override fun invoke() {
        (receiver as AnalyticsScreenViewModel).clearEvents()
    }
}
