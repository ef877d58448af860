/*
 * Request bodies for the two feedback endpoints. SerializedName fixes the snake_case JSON keys, so
 * renaming a property leaves the wire format unchanged.
 */
package ru.renritec.feedbackform.api.model

import com.google.gson.annotations.SerializedName

/**
 * A form sent by SendFormUseCase.
 */
sealed interface FeedbackApiData

/**
 * General feedback, where every field is optional and defaults to null, so a request can carry
 * only the fields that are known.
 */
data class FeedbackRequest(
    @SerializedName("category") val category: String? = null,
    @SerializedName("user_name") val userName: String? = null,
    @SerializedName("user_email") val userEmail: String? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("client_id") val clientId: String? = null,
    @SerializedName("user_id") val userId: String? = null,
    @SerializedName("platform") val platform: String? = null,
    @SerializedName("captcha") val captcha: String? = null,
) : FeedbackApiData

/**
 * A video complaint. Reason, category, the reporter fields, site URL, fullname and content type
 * are required. Client id, user id and ogrn must be given but may be null.
 */
data class VideoReportRequest(
    @SerializedName("reason") val reason: String,
    @SerializedName("category") val category: String,
    @SerializedName("user_name") val userName: String,
    @SerializedName("user_email") val userEmail: String,
    @SerializedName("message") val message: String,
    @SerializedName("site_url") val siteUrl: String,
    @SerializedName("client_id") val clientId: String?,
    @SerializedName("user_id") val userId: String?,
    @SerializedName("fullname") val fullname: String,
    @SerializedName("content_type") val contentType: String,
    @SerializedName("ogrn") val ogrn: String?,
    @SerializedName("platform") val platform: String? = null,
    @SerializedName("captcha") val captcha: String? = null,
) : FeedbackApiData
