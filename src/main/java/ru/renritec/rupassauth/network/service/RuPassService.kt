/*
 * Retrofit declaration of the RuPass account endpoints behind sign-in, sign-up, password change,
 * phone binding, QR device sign-in and promo consent. Most paths put the API version in the
 * {version} segment, so each of those calls passes it, while the phone-binding pair uses a fixed
 * path without one. Every method is suspend and returns the parsed body or Unit; a non-2xx status
 * surfaces as Retrofit's HttpException.
 */
package ru.renritec.rupassauth.network.service

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import ru.renritec.rupassauth.network.api.OauthTokenModel
import ru.renritec.rupassauth.network.api.TokenModel
import ru.renritec.rupassauth.network.otp.OtpInfo
import ru.renritec.rupassauth.network.service.models.AuthEmailRequestBody
import ru.renritec.rupassauth.network.service.models.AuthPhoneRequestBody
import ru.renritec.rupassauth.network.service.models.BindPhoneConfirmOtpRequestBody
import ru.renritec.rupassauth.network.service.models.BindPhoneSendOtpRequestBody
import ru.renritec.rupassauth.network.service.models.CheckQrAuthCodeRequestBody
import ru.renritec.rupassauth.network.service.models.GetQrDataRequestBody
import ru.renritec.rupassauth.network.service.models.GetQrDataResponseModel
import ru.renritec.rupassauth.network.service.models.OtpEmailRequestBody
import ru.renritec.rupassauth.network.service.models.OtpPhoneRequestBody
import ru.renritec.rupassauth.network.service.models.PasswordChangeRequestBody
import ru.renritec.rupassauth.network.service.models.PasswordStatusResponseModel
import ru.renritec.rupassauth.network.service.models.PromoAgreement
import ru.renritec.rupassauth.network.service.models.RegisterEmailRequestBody
import ru.renritec.rupassauth.network.service.models.RegisterPhoneRequestBody

/**
 * Shared path prefix; version = 2 fills it as multipass/api/v2/accounts.
 */
private const val ACCOUNTS = "multipass/api/v{version}/accounts"

/**
 * The RuPass account service (`multipass/api/v{version}/accounts/…`, relative to the Renritec host).
 */
interface RuPassService {

    /**
     * Both status checks are GET requests with the login and captcha as query parameters; the
     * answer says whether a password exists and whether code sign-in is supported.
     */
    @GET("$ACCOUNTS/password/status/email")
    suspend fun getEmailPasswordStatus(
        @Path("version") version: Int,
        @Query("email") email: String,
        @Query("captcha") captcha: String,
    ): PasswordStatusResponseModel

    @GET("$ACCOUNTS/password/status/phone")
    suspend fun getPhonePasswordStatus(
        @Path("version") version: Int,
        @Query("phone") phone: String,
        @Query("captcha") captcha: String,
    ): PasswordStatusResponseModel

    /**
     * Sends a one-time code; the reply gives its length and the wait before another.
     */
    @POST("$ACCOUNTS/otp/email")
    suspend fun sendOtpToEmail(@Path("version") version: Int, @Body body: OtpEmailRequestBody): OtpInfo

    @POST("$ACCOUNTS/otp/phone")
    suspend fun sendOtpToPhone(@Path("version") version: Int, @Body body: OtpPhoneRequestBody): OtpInfo

    /**
     * Password sign-in answers with the token pair as TokenModel.
     */
    @POST("$ACCOUNTS/login/email")
    suspend fun loginByMail(@Path("version") version: Int, @Body body: AuthEmailRequestBody): TokenModel

    @POST("$ACCOUNTS/login/phone")
    suspend fun loginByPhone(@Path("version") version: Int, @Body body: AuthPhoneRequestBody): TokenModel

    /**
     * Registration returns no tokens; it answers with OtpInfo for the confirming code.
     */
    @POST("$ACCOUNTS/register/email")
    suspend fun registerByEmail(@Path("version") version: Int, @Body body: RegisterEmailRequestBody): OtpInfo

    @POST("$ACCOUNTS/register/phone")
    suspend fun registerByPhone(@Path("version") version: Int, @Body body: RegisterPhoneRequestBody): OtpInfo

    /**
     * Returns no body; success is the absence of an exception.
     */
    @POST("$ACCOUNTS/password/change")
    suspend fun changePassword(@Path("version") version: Int, @Body body: PasswordChangeRequestBody)

    /**
     * Has no version segment and no captcha; the token travels in the body.
     */
    @POST("multipass/api/accounts/phone/bind/otp")
    suspend fun bindPhoneOtpSend(@Body body: BindPhoneSendOtpRequestBody): OtpInfo

    @POST("multipass/api/accounts/phone/bind/confirm")
    suspend fun bindPhoneOtpConfirm(@Body body: BindPhoneConfirmOtpRequestBody)

    /**
     * Starts QR sign-in: the reply holds the URL, user code, device code, lifetime and check
     * interval in seconds.
     */
    @POST("$ACCOUNTS/device/code")
    suspend fun getQrAuthData(@Path("version") version: Int, @Body body: GetQrDataRequestBody): GetQrDataResponseModel

    /**
     * Checked with the device code from the QR data request until the server returns tokens.
     */
    @POST("$ACCOUNTS/device/token")
    suspend fun checkQrAuthCode(@Path("version") version: Int, @Body body: CheckQrAuthCodeRequestBody): OauthTokenModel

    /**
     * Sends the promo consent body; no reply body is read.
     */
    @POST("$ACCOUNTS/promo/agreement")
    suspend fun sendPromoAgree(@Path("version") version: Int, @Body body: PromoAgreement)
}
