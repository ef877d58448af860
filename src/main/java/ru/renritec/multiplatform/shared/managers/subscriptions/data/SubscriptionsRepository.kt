/*
 * Handles the subscription list and subscription changes through SubscriptionsDataSource.
 * getContentPage serves SubscriptionsPaginator's pages and lets exceptions reach it. Subscribe,
 * unsubscribe and the bell changes wrap each request in runCatching and return a Result, with
 * responses mapped into Subscription.
 */
package ru.renritec.multiplatform.shared.managers.subscriptions.data

import ru.renritec.multiplatform.core.paging.link.LinkPaginationDataSource
import ru.renritec.multiplatform.shared.managers.subscriptions.data.model.SubscriptionRequest
import ru.renritec.multiplatform.shared.managers.subscriptions.data.model.SubscriptionsPageResponse
import ru.renritec.multiplatform.shared.managers.subscriptions.data.source.SubscriptionsDataSource
import ru.renritec.multiplatform.shared.managers.subscriptions.data.utils.toSubscriptionJvm
import ru.renritec.multiplatform.shared.managers.subscriptions.data.utils.toSubscriptionType
import ru.renritec.multiplatform.shared.managers.subscriptions.domain.models.Subscription
import ru.renritec.multiplatform.shared.managers.subscriptions.domain.models.SubscriptionType

internal class SubscriptionsRepository(
    private val dataSource: SubscriptionsDataSource,
) : LinkPaginationDataSource<Subscription, SubscriptionsPageResponse> {

    override suspend fun getContentPage(url: String): SubscriptionsPageResponse =
        dataSource.getSubscriptions(url)

    /**
     * A new subscription starts with the default bell (MARKERS).
     */
    suspend fun subscribe(subscriptionUrl: String, videoId: String?): Result<Subscription?> = runCatching {
        // The Result can succeed with null when the response has no subscription url, because
        // toSubscriptionJvm returns null in that case.
        dataSource.setSubscription(
            subscriptionUrl = subscriptionUrl,
            requestBody = SubscriptionRequest(type = SubscriptionType.MARKERS.code),
            videoId = videoId,
        ).toSubscriptionJvm()
    }

    suspend fun unsubscribe(subscriptionUrl: String, videoId: String?): Result<Unit> = runCatching {
        dataSource.removeSubscription(subscriptionUrl = subscriptionUrl, videoId = videoId)
    }

    suspend fun subscribeOnAllNotifications(subscriptionUrl: String): Result<Subscription> =
        updateSubscription(subscriptionUrl, SubscriptionType.ALL)

    /**
     * Turning all notifications off sends MARKERS through updateSubscription; it does not call
     * removeSubscription.
     */
    suspend fun unsubscribeOnAllNotifications(subscriptionUrl: String): Result<Subscription> =
        updateSubscription(subscriptionUrl, SubscriptionType.MARKERS)

    private suspend fun updateSubscription(subscriptionUrl: String, type: SubscriptionType): Result<Subscription> =
        runCatching {
            val response = dataSource.updateSubscription(
                subscriptionUrl = subscriptionUrl,
                requestBody = SubscriptionRequest(type = type.code),
            )
            // The url is taken from the argument and the type from the response. So a type code
            // that matches no entry becomes MARKERS, even when ALL was requested.
            Subscription(subscriptionUrl, response.subscriptionType.toSubscriptionType())
        }
}
