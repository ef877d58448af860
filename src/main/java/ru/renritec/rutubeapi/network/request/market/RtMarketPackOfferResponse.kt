/*
 * Parsed by Gson or kotlinx serialization through paired annotations, with null for each missing
 * key. As a BaseJsonResponse it also has the inherited transient response fields.
 */
package ru.renritec.rutubeapi.network.request.market

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse

/**
 * The pack (subscription or rent) that sells a video, with the user's purchases of it.
 */
@Serializable
class RtMarketPackOfferResponse(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("time_to_watch") @SerialName("time_to_watch") val timeToWatch: Long? = null,
    @SerializedName("purchase_states") @SerialName("purchase_states")
    val purchaseStates: List<RtMarketPurchaseState>? = null,
) : BaseJsonResponse(), java.io.Serializable {

    /**
     * Returns the first state whose type and platform both equal the arguments exactly. It returns
     * null when purchaseStates is null or empty or nothing matches; e.g. with states for ("svod",
     * "a") and ("svod", "b"), asking for ("svod", "b") returns the second.
     */
    fun getState(type: String, platform: String): RtMarketPurchaseState? =
        purchaseStates?.firstOrNull { it.type == type && it.platform == platform }
}
