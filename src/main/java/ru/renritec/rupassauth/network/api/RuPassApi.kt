package ru.renritec.rupassauth.network.api

import kotlinx.coroutines.flow.Flow
import okhttp3.Interceptor
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.rupassauth.network.RuPassApiInternal
import ru.renritec.rupassauth.network.interceptors.RuPassDeviceIdInterceptor
import ru.renritec.rupassauth.network.logger.InternalLogger
import ru.renritec.rupassauth.network.logger.Logger
import ru.renritec.rupassauth.network.otp.OtpInfo
import ru.renritec.rupassauth.network.otp.OtpPhoneSendMethod
import ru.renritec.rupassauth.network.service.GsonFactory
import ru.renritec.rupassauth.network.service.RuPassServiceFactory
import ru.renritec.rupassauth.network.service.authorization.AuthorizationProvider
import ru.renritec.rupassauth.network.service.models.GetQrDataResponseModel
import ru.renritec.rupassauth.network.service.models.PasswordStatusResponseModel

/**
 * API интерфейс для взаимодействия с Renritec.Pass API
 */
interface RuPassApi {

    /**
     * Получить токен
     */
    fun login(login: Login, password: String): Flow<TokenModel>

    /**
     * Информация о наличии или отсутствии пароля у пользователя
     */
    fun getPasswordExistStatus(login: Login): Flow<PasswordStatusResponseModel>

    /**
     * Отправить OTP код
     */
    fun sendOtp(login: Login, otpPhoneSendMethod: OtpPhoneSendMethod?): Flow<OtpInfo>

    /**
     * Зарегистрировать пользователя
     */
    fun register(
        login: Login,
        agreePersonalData: Boolean,
        agreeUserAgreement: Boolean,
        otpMethodType: OtpPhoneSendMethod?,
    ): Flow<OtpInfo>

    /**
     * Изменить пароль
     */
    fun changePassword(login: Login, newPassword: String): Flow<Unit>

    /**
     * Привязать номер телефона к аккаунту пользователя по OTP
     */
    fun bindPhoneOtpSend(
        login: Login,
        phone: String,
        otpMethodType: OtpPhoneSendMethod?,
    ): Flow<OtpInfo>

    /**
     * Проверить правильность OTP кода
     */
    fun bindPhoneOtpConfirm(login: Login, phone: String, otp: String): Flow<Unit>

    /**
     * Получить данные для QR авторизации
     */
    fun getQrAuthData(clientId: String): Flow<GetQrDataResponseModel>

    /**
     * Проверить код QR авторизации
     */
    fun checkQrAuthCode(
        grantType: String,
        clientId: String,
        deviceCode: String,
    ): Flow<OauthTokenModel>

    /**
     * Send agreement status in Renritec promo
     */
    fun sendPromoAgreementStatus(isAgreed: Boolean): Flow<Unit>

    /**
     * Only this module can construct a builder; the empty companion gives it a receiver for
     * factory extensions.
     */
    class Builder internal constructor(
        private val authorizationProvider: AuthorizationProvider,
        private val deviceIdInterceptor: RuPassDeviceIdInterceptor,
        private val visitorIdInterceptor: Interceptor,
        private val hostProvider: RenritecHostProvider,
        private val defaultParameters: Map<String, String>,
    ) {

        // No setter here assigns it, so build() falls back to InternalLogger while it stays null.
        private var logger: Logger? = null
        // API version is fixed at 3 for every built instance; nothing here changes it.
        private var apiVer: Int = 3
        private var userAgent: String = "RenritecAndroidUserAgent"

        internal companion object

        fun setUserAgent(userAgent: String?) = apply {
            // A null argument replaces the default agent with an empty string rather than keeping
            // "RenritecAndroidUserAgent".
            this.userAgent = userAgent.orEmpty()
        }

        fun build(): RuPassApi {
            val gsonFactory = GsonFactory()
            // Throws NullPointerException if the factory returns null, so build() fails
            // immediately instead of producing a broken client.
            val gson = gsonFactory.create()!!
            // One Gson instance goes to both the service factory and the API, so both use the same
            // configuration. defaultParameters become query parameters on requests.
            return RuPassApiInternal(
                apiVersion = apiVer,
                serviceFactory =
                RuPassServiceFactory(
                    gson = gson,
                    userAgent = userAgent,
                    authorizationProvider = authorizationProvider,
                    deviceIdInterceptor = deviceIdInterceptor,
                    visitorIdInterceptor = visitorIdInterceptor,
                    hostProvider = hostProvider,
                    defaultParameters = defaultParameters,
                ),
                logger = logger ?: InternalLogger(),
                gson = gson,
            )
        }

    }
}
