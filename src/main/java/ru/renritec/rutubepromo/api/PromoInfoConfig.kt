/*
 * Holds promo screen settings read by Gson, with each property bound to its JSON key through
 * SerializedName. Every property is a nullable String that defaults to null, so a missing key
 * leaves null. Colors, the force flag and the version code stay as unparsed text.
 */
package ru.renritec.rutubepromo.api

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Java serialization works here because every property is a String. Data class equality and copy
 * cover all fourteen properties.
 */
data class PromoInfoConfig(
    @SerializedName("image")
    val image: String? = null,
    @SerializedName("image-w600")
    val imageW600dp: String? = null,
    @SerializedName("image-w600-landscape")
    val imageW600dpLand: String? = null,
    @SerializedName("image-w720")
    val imageW720dp: String? = null,
    @SerializedName("image-w720-landscape")
    val imageW720dpLand: String? = null,
    @SerializedName("bgColor")
    val bgColor: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("btnText")
    val btnText: String? = null,
    @SerializedName("btnColor")
    val btnColor: String? = null,
    @SerializedName("splashType")
    val splashType: String? = null,
    @SerializedName("force")
    val force: String? = null,
    @SerializedName("storeUrl")
    val storeUrl: String? = null,
    @SerializedName("versionCode")
    val versionCode: String? = null,
) : Serializable {
}
