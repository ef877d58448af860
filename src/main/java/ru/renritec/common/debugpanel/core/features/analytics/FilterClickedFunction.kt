/*
 * Binds an AnalyticsScreenViewModel into a no-argument callable that calls onFilterClicked,
 * recording that method's name and signature for reflection.
 */
package ru.renritec.common.debugpanel.core.features.analytics

import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress("FunctionName")
internal class FilterClickedFunction(viewModel: AnalyticsScreenViewModel) :
    FunctionReferenceImpl(0, viewModel, AnalyticsScreenViewModel::class.java, "onFilterClicked", "onFilterClicked()V", 0),
    Function0<Any?> {

    override fun invoke() {
        (receiver as AnalyticsScreenViewModel).onFilterClicked()
    }
}
