/*
 * Lets a Ktorfit instance create a PaidSubscriptionsApi backed by _PaidSubscriptionsApiImpl, using
 * the given executor.
 */
package ru.renritec.multiplatform.shared.profile.paidsubscriptions.data.api

import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.internal.RequestExecutor

internal fun Ktorfit.createPaidSubscriptionsApi(requestExecutor: RequestExecutor): PaidSubscriptionsApi {
	return _PaidSubscriptionsApiImpl(this,requestExecutor)
}
