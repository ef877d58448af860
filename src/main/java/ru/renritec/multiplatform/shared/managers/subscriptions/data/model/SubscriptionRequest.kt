/*
 * Serializable request body that holds only the subscription type.
 */
package ru.renritec.multiplatform.shared.managers.subscriptions.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionRequest(
  val type: String,
)
