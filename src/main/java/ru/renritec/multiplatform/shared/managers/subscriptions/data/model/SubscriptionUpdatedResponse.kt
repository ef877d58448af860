/*
 * Carries a subscription update result; neither field has a default, so decoding needs both "type"
 * and "notify_user" present.
 */
package ru.renritec.multiplatform.shared.managers.subscriptions.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class SubscriptionUpdatedResponse(
    @SerialName("type")
    val subscriptionType: String,

    @SerialName("notify_user")
    val isUserWillReceiveNotifications: Boolean,
)
