/*
 * Models one page of a paged resource list: a has-next flag, a next link, the page number, the
 * page size and the results. Every field is nullable and defaults to null.
 */
package ru.renritec.rutubeapi.network.request.resource

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse

/**
 * Only has_next and per_page get SerialName, because kotlinx serialization uses property names by
 * default, and next, page and results already match their JSON keys.
 */
@Serializable
public open class RtResourceResponse(
    @SerializedName("has_next")
    @SerialName("has_next")
    val hasNext: Boolean? = null,
    @SerializedName("next")
    val next: String? = null,
    @SerializedName("page")
    val page: Int? = null,
    @SerializedName("per_page")
    @SerialName("per_page")
    val perPage: Int? = null,
    @SerializedName("results")
    val results: List<RtResourceResult>? = null,
) : BaseJsonResponse()
