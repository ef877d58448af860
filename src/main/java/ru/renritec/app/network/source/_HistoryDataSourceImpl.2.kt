package ru.renritec.app.network.source

import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.internal.RequestExecutor

@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "USELESS_CAST", "UNUSED_ANONYMOUS_PARAMETER")
public fun Ktorfit.createHistoryDataSource(requestExecutor: RequestExecutor): HistoryDataSource =
    _HistoryDataSourceImpl(this, requestExecutor)
