package ru.renritec.multiplatform.shared.managers.subscriptions.data.source

import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.internal.RequestExecutor

/**
 * The data source uses this Ktorfit instance, so its base URL and HTTP client apply to every call.
 */
fun Ktorfit.createSubscriptionsDataSource(requestExecutor: RequestExecutor): SubscriptionsDataSource {
    return _SubscriptionsDataSourceImpl(this, requestExecutor)
}
