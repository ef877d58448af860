/*
 * Binds an AnalyticsScreenViewModel into a one-argument callable that forwards a String query to
 * onSearchQueryChanged, recording that method's name and JVM signature for reflection.
 */
package ru.renritec.common.debugpanel.core.features.analytics

import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress("FunctionName")
internal class SearchQueryChangedFunction(viewModel: AnalyticsScreenViewModel) :
    FunctionReferenceImpl(1, viewModel, AnalyticsScreenViewModel::class.java, "onSearchQueryChanged", "onSearchQueryChanged(Ljava/lang/String;)V", 0),
    Function1<String, Any?> {

    override fun invoke(query: String) {
        (receiver as AnalyticsScreenViewModel).onSearchQueryChanged(query)
    }
}
