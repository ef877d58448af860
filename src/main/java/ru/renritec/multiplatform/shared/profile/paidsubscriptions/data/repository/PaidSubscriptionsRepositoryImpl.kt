/*
 * Fetches paid subscriptions through the API and maps each result to the domain model, turning any
 * thrown failure into null.
 */
package ru.renritec.multiplatform.shared.profile.paidsubscriptions.data.repository

import ru.renritec.multiplatform.shared.profile.paidsubscriptions.data.api.PaidSubscriptionsApi
import ru.renritec.multiplatform.shared.profile.paidsubscriptions.domain.PaidSubscriptionsRepository
import ru.renritec.multiplatform.shared.profile.paidsubscriptions.models.PaidSubscription

internal class PaidSubscriptionsRepositoryImpl(
    private val dataSource: PaidSubscriptionsApi,
) : PaidSubscriptionsRepository {
    override suspend fun getSubscriptions(): List<PaidSubscription>? {
        return runCatching {
            // A null results field gives null rather than an empty list, so callers cannot tell it
            // apart from a failed request.
            dataSource.getPaidSubscriptions().results?.map {
                it.toPaidSubscription()
            }
        }.getOrNull()
    }
}
