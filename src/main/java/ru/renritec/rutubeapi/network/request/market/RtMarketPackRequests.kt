package ru.renritec.rutubeapi.network.request.market

import ru.renritec.rutubeapi.network.request.base.BaseJsonRequest
import ru.renritec.rutubeapi.network.request.base.RtRequestAuthMode

/**
 * The pack that sells the video, with the signed-in user's purchase states.
 */
class RtMarketPackByItemHashRequest(private val videoHash: String) : BaseJsonRequest<RtMarketPackOfferResponse>() {
    override val authorizationMode: RtRequestAuthMode
        get() = RtRequestAuthMode.ALLOWED

    override fun getPath(): String = "market/pack/by_item_hash/$videoHash/"
}

/**
 * The pack of a product, for a user who is not signed in.
 */
class RtMarketPackByProductRequest(private val productId: Long) : BaseJsonRequest<RtMarketPackOfferResponse>() {
    override fun getPath(): String = "market/pack/by_product/$productId/"
}
