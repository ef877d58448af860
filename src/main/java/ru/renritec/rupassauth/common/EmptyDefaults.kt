/*
 * Provides no-op implementations of RuPassApi, LoginHelper, ResourcesProvider and
 * ErrorMessageResolver. Each call returns at once with an empty flow, false, null or an empty
 * string, so nothing is sent over the network and no resource is read.
 */
package ru.renritec.rupassauth.common

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import ru.renritec.rupassauth.common.login.LoginHelper
import ru.renritec.rupassauth.common.utils.ErrorMessageResolver
import ru.renritec.rupassauth.common.utils.ResourcesProvider
import ru.renritec.rupassauth.network.api.Login
import ru.renritec.rupassauth.network.api.OauthTokenModel
import ru.renritec.rupassauth.network.api.RuPassApi
import ru.renritec.rupassauth.network.api.TokenModel
import ru.renritec.rupassauth.network.otp.OtpInfo
import ru.renritec.rupassauth.network.otp.OtpPhoneSendMethod
import ru.renritec.rupassauth.network.service.models.GetQrDataResponseModel
import ru.renritec.rupassauth.network.service.models.PasswordStatusResponseModel

// Defaults of the view models' parameters (for previews); Koin passes the real ones.

object EmptyRuPassApi : RuPassApi {
    /**
     * Every API method returns emptyFlow, which completes without emitting, so a collector gets
     * neither a value nor an error and only sees completion.
     */
    override fun login(login: Login, password: String): Flow<TokenModel> = emptyFlow()
    override fun getPasswordExistStatus(login: Login): Flow<PasswordStatusResponseModel> = emptyFlow()
    override fun sendOtp(login: Login, otpPhoneSendMethod: OtpPhoneSendMethod?): Flow<OtpInfo> = emptyFlow()
    override fun register(
        login: Login,
        agreePersonalData: Boolean,
        agreeUserAgreement: Boolean,
        otpMethodType: OtpPhoneSendMethod?,
    ): Flow<OtpInfo> = emptyFlow()
    /**
     * Unit-returning calls also emit nothing, so code waiting for their Unit never sees one here.
     */
    override fun changePassword(login: Login, newPassword: String): Flow<Unit> = emptyFlow()
    override fun bindPhoneOtpSend(login: Login, phone: String, otpMethodType: OtpPhoneSendMethod?): Flow<OtpInfo> = emptyFlow()
    override fun bindPhoneOtpConfirm(login: Login, phone: String, otp: String): Flow<Unit> = emptyFlow()
    /**
     * The QR calls give no QR data and no token, so QR sign-in never gets past its start.
     */
    override fun getQrAuthData(clientId: String): Flow<GetQrDataResponseModel> = emptyFlow()
    override fun checkQrAuthCode(grantType: String, clientId: String, deviceCode: String): Flow<OauthTokenModel> = emptyFlow()
    override fun sendPromoAgreementStatus(isAgreed: Boolean): Flow<Unit> = emptyFlow()
}

object EmptyLoginHelper : LoginHelper {
    /**
     * validateLogin rejects every login and resolveLogin returns null, so any typed text counts as
     * invalid.
     */
    override fun validateLogin(login: String): Boolean = false
    override fun resolveLogin(login: String): Login? = null
}

object EmptyResourcesProvider : ResourcesProvider {
    /**
     * Ignores id and args and always returns an empty string.
     */
    override fun getString(id: Int, vararg args: Any): String = ""
}

object EmptyErrorMessageResolver : ErrorMessageResolver {
    /**
     * Every error maps to an empty message.
     */
    override fun resolve(error: Throwable): String = ""
}
