/*
 * Adapts an AnalyticsScreenViewModel into a one-argument callable that passes its AnalyticsFilter
 * to onFilterChanged, recording that method's name and JVM signature for reflection.
 */
package ru.renritec.common.debugpanel.core.features.analytics

import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress("FunctionName")
internal class FilterChangedFunction(viewModel: AnalyticsScreenViewModel) :
    FunctionReferenceImpl(1, viewModel, AnalyticsScreenViewModel::class.java, "onFilterChanged", "onFilterChanged(Lru/renritec/common/debugpanel/core/features/analytics/AnalyticsFilter;)V", 0),
    Function1<AnalyticsFilter, Any?> {

    override fun invoke(filter: AnalyticsFilter) {
        (receiver as AnalyticsScreenViewModel).onFilterChanged(filter)
    }
}
