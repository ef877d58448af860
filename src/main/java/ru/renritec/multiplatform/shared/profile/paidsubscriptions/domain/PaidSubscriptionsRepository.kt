/*
 * Domain contract for loading paid subscriptions, where null is a separate outcome from an empty
 * list.
 */
package ru.renritec.multiplatform.shared.profile.paidsubscriptions.domain

import ru.renritec.multiplatform.shared.profile.paidsubscriptions.models.PaidSubscription

interface PaidSubscriptionsRepository {
    suspend fun getSubscriptions(): List<PaidSubscription>?
}
