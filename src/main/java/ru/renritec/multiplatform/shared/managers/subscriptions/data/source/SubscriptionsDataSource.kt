/*
 * Declares the HTTP calls for reading and changing subscriptions; _SubscriptionsDataSourceImpl
 * turns each one into a Ktor request through Ktorfit's converter helper. Every method takes its
 * target address at call time through @Url, so callers pass either an absolute URL or a path that
 * is resolved against the Ktorfit base URL.
 */
package ru.renritec.multiplatform.shared.managers.subscriptions.data.source

import de.jensklingenberg.ktorfit.http.Body
import de.jensklingenberg.ktorfit.http.DELETE
import de.jensklingenberg.ktorfit.http.GET
import de.jensklingenberg.ktorfit.http.Headers
import de.jensklingenberg.ktorfit.http.PATCH
import de.jensklingenberg.ktorfit.http.POST
import de.jensklingenberg.ktorfit.http.Query
import de.jensklingenberg.ktorfit.http.Url

import ru.renritec.multiplatform.shared.managers.subscriptions.data.model.SubscriptionRequest
import ru.renritec.multiplatform.shared.managers.subscriptions.data.model.SubscriptionResponse
import ru.renritec.multiplatform.shared.managers.subscriptions.data.model.SubscriptionUpdatedResponse
import ru.renritec.multiplatform.shared.managers.subscriptions.data.model.SubscriptionsPageResponse

interface SubscriptionsDataSource {
    /**
     * Loads one page from whatever address the caller passes, so the caller chooses which page is
     * read.
     */
    @GET
    suspend fun getSubscriptions(
        @Url subscriptionsContentUrl: String
    ): SubscriptionsPageResponse

    /**
     * videoId is optional; when it is null, no videoId query parameter is sent.
     */
    @POST
    @Headers("Content-Type: application/json")
    suspend fun setSubscription(
        @Url subscriptionUrl: String,
        @Body requestBody: SubscriptionRequest,
        @Query videoId: String?,
    ): SubscriptionResponse

    @PATCH
    @Headers("Content-Type: application/json")
    suspend fun updateSubscription(
        @Url subscriptionUrl: String,
        @Body requestBody: SubscriptionRequest,
    ): SubscriptionUpdatedResponse

    @DELETE
    @Headers("Content-Type: application/json")
    suspend fun removeSubscription(
        @Url subscriptionUrl: String,
        @Query videoId: String?,
    )
}
