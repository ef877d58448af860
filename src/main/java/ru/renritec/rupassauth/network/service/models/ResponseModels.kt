/*
 * Gson response models of RuPass: the password status, the QR data and the error body.
 */
package ru.renritec.rupassauth.network.service.models

import com.google.gson.annotations.SerializedName

data class PasswordStatusResponseModel(
    @SerializedName("is_exist", alternate = ["isExist"]) private val exist: Boolean?,
    @SerializedName("is_otp_supported", alternate = ["isOtpSupported"]) private val otpSupported: Boolean?,
) {
    /**
     * A missing or null flag counts as false, so only an explicit true passes.
     */
    fun isExist(): Boolean = exist == true

    fun isOtpSupported(): Boolean = otpSupported == true
}

data class GetQrDataResponseModel(
    @SerializedName("verification_url") val verificationUrl: String,
    @SerializedName("user_code") val userCode: String,
    @SerializedName("device_code") val deviceCode: String,
    /** Seconds. */
    @SerializedName("expires_in") val expiresIn: Long,
    /** Seconds between checks. */
    @SerializedName("interval") val interval: Long,
)

/**
 * An error answer: field messages (lists), a detail text, an error code and, for 423, time_left.
 */
data class ErrorBodyResponseModel(
    @SerializedName("detail") val detail: String? = null,
    @SerializedName("code") val code: String? = null,
    @SerializedName("email") val email: List<String>? = null,
    @SerializedName("phone") val phone: List<String>? = null,
    @SerializedName("captcha") val captcha: List<String>? = null,
    @SerializedName("password") val password: List<String>? = null,
    @SerializedName("new_password") val newPassword: List<String>? = null,
    @SerializedName("agreements") val agreements: List<String>? = null,
    @SerializedName("time_left", alternate = ["timeLeft"]) val timeLeft: Int? = null,
) {
    /**
     * Raw detail text, whatever field lists the body has.
     */
    val detailMessage: String?
        get() = detail

    /**
     * First agreements message only; null when the list is absent or empty.
     */
    val agreementsErrorMessage: String?
        get() = agreements?.firstOrNull()

    /**
     * Field lists are searched in this order and the first non-empty one gives its first message;
     * detail applies only after that. Example: email empty, phone ["bad"], detail "x" yields
     * "bad".
     */
    val errorMessage: String?
        get() = listOfNotNull(email, phone, captcha, password, newPassword, agreements)
            .firstNotNullOfOrNull { it.firstOrNull() } ?: detail
}
