package ru.renritec.rutubeapi.network.request.feed

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RtFeedSource(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("content_type") val contentType: RtFeedContentType? = null,
    @SerializedName("object_id") val objectId: String? = null,
    @SerializedName("order_number") var orderNumber: Int? = null,
    @SerializedName("url") var url: String? = null,
    @SerializedName("site_url") var siteUrl: String? = null,
    @SerializedName("extra_params") var extraParams: RtFeedExtraParams? = null,
    @SerializedName("inline_widget") var inlineWidget: Boolean? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("relatedProduct") var relatedProduct: Int? = null,
    @SerializedName("type") val type: ItemType? = null,
    @SerializedName("isChannelContentSource") val isChannelContentSource: Boolean = false,
    ) : Serializable {
    /**
     * Declared in the body, so equals, hashCode and copy ignore delta.
     */
    var delta = 0
    /**
     * Position from the extra params wins over orderNumber, then 0, and delta is added: position 3
     * with delta 2 gives 5.
     */
    fun calcPosition() = delta + (extraParams?.position ?: orderNumber ?: 0)

    // An empty link or "0" in the extra params means no link; the plain url is used instead
    val parcedUrl: String?
        get() = if (!extraParams?.link.isNullOrEmpty() && extraParams?.link != "0") extraParams?.link else url
    /**
     * The first non-null name wins, with the source's own name last.
     */
    val title: String?
        get() = extraParams?.name ?: extraParams?.nameAppletv ?: extraParams?.formattedTitle ?: name

    fun swapPosition(position: Int) {
        // Shifts accumulate rather than replace: calling it with 2 twice adds 4.
        delta += position
    }

    fun unuqueId() = id?.toString() ?: ""

    enum class ItemType {
        WatchHistory
    }

    companion object {
        /**
         * Builds a source from the other names the loaders give its fields: href is the url, title or
         * sourceName the name, extra or params the extra params, isInline the inline flag, product the
         * related product, position the order number, type the content type and itemType the type.
         */
        operator fun invoke(
            id: Int? = null,
            type: RtFeedContentType? = null,
            url: String? = null,
            href: String? = null,
            siteUrl: String? = null,
            extraParams: RtFeedExtraParams? = null,
            extra: RtFeedExtraParams? = null,
            params: RtFeedExtraParams? = null,
            isInline: Boolean? = null,
            title: String? = null,
            sourceName: String? = null,
            product: Int? = null,
            position: Int? = null,
            itemType: ItemType? = null,
        ) = RtFeedSource(
            id = id,
            contentType = type,
            orderNumber = position,
            url = url ?: href,
            siteUrl = siteUrl,
            extraParams = extraParams ?: extra ?: params,
            inlineWidget = isInline,
            name = title ?: sourceName,
            relatedProduct = product,
            type = itemType,
        )
    }
}
