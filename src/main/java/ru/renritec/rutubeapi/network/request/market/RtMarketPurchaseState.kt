/*
 * Fields carry names for both Gson and kotlinx serialization, all nullable with null defaults.
 * Being Serializable, a state can go through Java serialization along with the offer that holds
 * it.
 */
package ru.renritec.rutubeapi.network.request.market

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The user's purchase of an offer of the given type (e.g. "svod") on a payment platform.
 */
@Serializable
data class RtMarketPurchaseState(
    @SerializedName("type") val type: String? = null,
    @SerializedName("platform") val platform: String? = null,
    @SerializedName("purchased") val purchased: Boolean? = null,
    @SerializedName("purchase_ttl") @SerialName("purchase_ttl") val purchaseTtl: Long? = null,
    @SerializedName("state") val state: DomainState? = null,
) : java.io.Serializable {

    @Serializable
    enum class DomainState {
        @SerializedName("active") @SerialName("active")
        ACTIVE,

        @SerializedName("new_or_expired") @SerialName("new_or_expired")
        NEW_OR_EXPIRED,

        @SerializedName("on_hold") @SerialName("on_hold")
        ON_HOLD,

        @SerializedName("cancelled") @SerialName("cancelled")
        CANCELLED,
    }
}
