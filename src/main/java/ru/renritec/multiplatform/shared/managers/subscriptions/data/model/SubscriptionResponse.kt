/*
 * Holds a subscription payload for kotlinx.serialization; each field defaults to null, so JSON
 * with missing keys still decodes.
 */
package ru.renritec.multiplatform.shared.managers.subscriptions.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The "video" and "object" keys nest this same type recursively.
 */
@Serializable
public data class SubscriptionResponse(
    @SerialName("id")
    val id: String? = null,

    @SerialName("subscription_url")
    val subscriptionUrl: String? = null,

    @SerialName("subscription_type")
    val subscriptionType: String? = null,

    @SerialName("video")
    val subscriptionVideo: SubscriptionResponse? = null,

    @SerialName("object")
    val subscriptionObject: SubscriptionResponse? = null,
)
