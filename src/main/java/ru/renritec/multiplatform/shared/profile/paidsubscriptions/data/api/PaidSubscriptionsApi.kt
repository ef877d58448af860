/*
 * Declares the ktorfit interface behind the paid subscriptions repository: one suspending GET of
 * v1/product-tariff, resolved against the renritec host base url and answered as
 * PaidSubscriptionsResponse.
 */
package ru.renritec.multiplatform.shared.profile.paidsubscriptions.data.api

import de.jensklingenberg.ktorfit.http.GET
import ru.renritec.multiplatform.core.networkclient.plugins.connectionretriver.annotations.AwaitConnection
import ru.renritec.multiplatform.core.networkclient.plugins.pangolinsource.annotations.PangolinSource
import ru.renritec.multiplatform.shared.profile.paidsubscriptions.data.api.response.PaidSubscriptionsResponse

internal interface PaidSubscriptionsApi {
    @AwaitConnection
    @PangolinSource
    @GET("v1/product-tariff")
    suspend fun getPaidSubscriptions(): PaidSubscriptionsResponse
}
