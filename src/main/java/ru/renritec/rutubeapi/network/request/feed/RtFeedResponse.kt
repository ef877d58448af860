/*
 * Models a feed entry that Gson fills from JSON, extending RtResourceResponse, with nested
 * related_tv and related_person entries of the same type. Those nested entries serve as fallbacks
 * when resolving the subscription URL and the appearance values. Derived getters turn raw text
 * into formatted strings through formatHtml. fixSubscriptionUrl reads the resolved URL before
 * writing, so it can change subscriptionUrl only while no usable URL exists.
 */
package ru.renritec.rutubeapi.network.request.feed

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import ru.renritec.rutubeapi.network.request.resource.RtResourceResponse
import ru.renritec.rutubeapi.network.utils.formatHtml

/**
 * Every property is nullable and defaults to null, so callers must handle any key missing from the
 * payload.
 */
data class RtFeedResponse(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("tabs") val tabs: List<RtFeedTab>? = null,
    @SerializedName("related_showcase") val relatedShowcase: String? = null,
    @SerializedName("related_showcase_id") val relatedShowcaseId: Long? = null,
    @SerializedName("content") val content: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("feed_name") val feedName: String? = null,
    @SerializedName("description") var description: String? = null,
    @SerializedName("author") val author: RtFeedAuthor? = null,
    @SerializedName("subscribers_count") val subscribersCount: Long? = null,
    @SerializedName("feed_subscribers_count") val feedSubscribersCount: Long? = null,
    @SerializedName("subscription_url") var subscriptionUrl: String? = null,
    @SerializedName("related_tv") var relatedTv: RtFeedResponse? = null,
    @SerializedName("related_person") var relatedPerson: RtFeedResponse? = null,
    @SerializedName("product") val product: Int? = null,
    @SerializedName("appearance") val appearance: RtAppearance? = null,
    @SerializedName("poster_url") val posterUrl: String? = null,
    @SerializedName("age") val age: JsonElement? = null,
    @SerializedName("countries") val countries: List<RTCountry>? = null,
    @SerializedName("genres") val genres: List<RtGenre>? = null,
    @SerializedName("type") val type: RtType? = null,
    @SerializedName("icon") var icon: String? = null,
    @SerializedName("picture") val picture: String? = null,
    @SerializedName("year") val year: String? = null,
    @SerializedName("year_start") val yearStart: String? = null,
    @SerializedName("year_end") val yearEnd: String? = null,
    @SerializedName("seasons_count") val seasonsCount: Int? = null,
    @SerializedName("alter_subs_url") var alterSubsUrl: String? = null,
    @SerializedName("is_official") var isOfficial: Boolean? = null,
    @SerializedName("absolute_url") val absoluteUrl: String? = null,
    @SerializedName("slug") val slug: String? = null
) : RtResourceResponse(), Serializable {
    // Used only in the catch block of getAge.
    private val TAG: String by lazy { "RtFeedResponse" }
    val formattedTitle: String?
        get() = title.formatHtml()

    // Newlines become <br> before formatting, so line breaks survive HTML rendering.
    val formattedDescription: String?
        get() = description
            ?.replace("\n", "<br>")
            .formatHtml()

    // The "age" field comes either as a primitive or as an object holding an "age" key
    fun getAge(): String? {
        try {
            // For example, 18 gives "18", {"age":"16+"} gives "16+", and an object without the key
            // gives null.
            return when (age) {
                is JsonPrimitive -> age.asString
                is JsonObject -> {
                    // asString throws when the nested value is itself an object or a JSON null;
                    // the catch below turns that into a null result.
                    if (age.has("age")) age.get("age").asString else null
                }
                else -> null
            }
        } catch (e: Exception) {
            TAG.plus(e.toString())
        }
        // Reached only after an exception.
        return null
    }

    fun fixSubscriptionUrl(newSubscriptionUrl: String?) {
        // A blank alterSubsUrl still counts as unusable here, so subscriptionUrl is overwritten
        // even though alterSubsUrl keeps being returned.
        if (getSuitableSubscriptionUrl().isNullOrBlank()) {
            this.subscriptionUrl = newSubscriptionUrl
        }
    }

    // Precedence is alterSubsUrl, then related_tv's URL, then this entry's own; the elvis operator
    // skips nulls but not blanks.
    fun getSuitableSubscriptionUrl(): String? = alterSubsUrl ?: relatedTv?.subscriptionUrl ?: subscriptionUrl

    fun getTenThousandUrl(): String? {
        // The first non-null value wins, checking this entry's appearance, then related_person's,
        // then related_tv's.
        return appearance?.isTenThousandUrl
            ?: relatedPerson?.appearance?.isTenThousandUrl
            ?: relatedTv?.appearance?.isTenThousandUrl
    }

    // An explicit false on this entry's appearance stops the chain, because only null falls
    // through to the related entries.
    fun isTenThousandSubs(): Boolean? = appearance?.isTenThousand
        ?: relatedPerson?.appearance?.isTenThousand
        ?: relatedTv?.appearance?.isTenThousand
}
