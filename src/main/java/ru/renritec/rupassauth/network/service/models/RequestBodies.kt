/*
 * Gson request bodies for RuPassService; each field maps to a snake_case JSON key through
 * SerializedName, so Kotlin names can change without touching the wire format.
 */
package ru.renritec.rupassauth.network.service.models

import com.google.gson.annotations.SerializedName
import ru.renritec.rupassauth.network.otp.OtpPhoneSendMethod

/**
 * The email code request needs a captcha, like every login and registration body here.
 */
data class OtpEmailRequestBody(
    @SerializedName("email") val email: String,
    @SerializedName("captcha") val captcha: String,
)

/**
 * sendType is non-null here, unlike in the phone-binding body, so a phone code always names its
 * channel.
 */
data class OtpPhoneRequestBody(
    @SerializedName("phone") val phone: String,
    @SerializedName("send_type") val sendType: OtpPhoneSendMethod,
    @SerializedName("captcha") val captcha: String,
)

data class AuthEmailRequestBody(
    @SerializedName("email") val email: String,
    @SerializedName("password") val password: String,
    @SerializedName("captcha") val captcha: String,
)

data class AuthPhoneRequestBody(
    @SerializedName("phone") val phone: String,
    @SerializedName("password") val password: String,
    @SerializedName("captcha") val captcha: String,
)

/**
 * Nested as an agreements object inside both registration bodies.
 */
data class Agreements(
    @SerializedName("agree_personal_data") val agreePersonalData: Boolean,
    @SerializedName("agree_user_agreement") val agreeUserAgreement: Boolean,
)

data class RegisterEmailRequestBody(
    @SerializedName("email") val email: String,
    @SerializedName("agreements") val agreements: Agreements,
    @SerializedName("captcha") val captcha: String,
)

/**
 * Unlike email registration, the phone one also names the code channel.
 */
data class RegisterPhoneRequestBody(
    @SerializedName("phone") val phone: String,
    @SerializedName("agreements") val agreements: Agreements,
    @SerializedName("send_type") val sendType: OtpPhoneSendMethod,
    @SerializedName("captcha") val captcha: String,
)

/**
 * Sent without captcha; login is one plain string for either kind.
 */
data class PasswordChangeRequestBody(
    @SerializedName("login") val login: String,
    @SerializedName("new_password") val newPassword: String,
)

/**
 * A null sendType is left out of the JSON, since the default Gson skips nulls.
 */
data class BindPhoneSendOtpRequestBody(
    @SerializedName("token") val token: String,
    @SerializedName("phone") val phone: String,
    @SerializedName("send_type") val sendType: OtpPhoneSendMethod?,
)

/**
 * Confirms the binding with the received code; no token field.
 */
data class BindPhoneConfirmOtpRequestBody(
    @SerializedName("phone") val phone: String,
    @SerializedName("otp") val otp: String,
)

data class GetQrDataRequestBody(
    @SerializedName("client_id") val clientId: String,
)

/**
 * deviceCode is the one returned by the QR data request; grantType is passed through as given.
 */
data class CheckQrAuthCodeRequestBody(
    @SerializedName("grant_type") val grantType: String,
    @SerializedName("client_id") val clientId: String,
    @SerializedName("device_code") val deviceCode: String,
)

/**
 * Two separate booleans sent together in one request.
 */
data class PromoAgreement(
    @SerializedName("notifications_agreement") val notificationsAgreement: Boolean,
    @SerializedName("promo_agreement_change") val promoAgreementChange: Boolean,
)
