/*
 * Parses the error body of a failed subscription request so callers can tell a duplicate
 * subscription from other failures.
 */
package ru.renritec.multiplatform.shared.managers.subscriptions.data.model

import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
internal class SubscriptionErrorBody(
  @SerialName("object_id")
  val objectId: String? = null,
) {

  /**
   * Computed at construction and left out of serialization; true only when object_id equals this
   * exact literal message.
   */
  @Transient
  val isAlreadyExist: Boolean = objectId == "Subscription already exists"

  companion object {
    suspend fun fromException(exception: Throwable?): SubscriptionErrorBody {
      // A null input, any other exception type or an unreadable body yields an empty instance
      // whose isAlreadyExist is false.
      return (exception as? ClientRequestException)?.let { error ->
        runCatching {
          error.response.call.body<SubscriptionErrorBody>()
        }.getOrNull()
      } ?: SubscriptionErrorBody()
    }
  }

}
