/*
 * Implements the RuPass API by turning each call into a cold Flow. When collected, the Flow may
 * generate a captcha, calls the lazily created network service and emits exactly one result. Every
 * public method goes through flowWithExceptionStrategy, which logs the success value or passes the
 * failure to an operation-specific resolver strategy. For HTTP failures, the strategy also
 * receives the Gson-parsed error body. OTP-issuing calls are additionally wrapped by
 * withOtpInfoMisdirectErrorParser, so that a 423 response carrying timeLeft becomes a normal
 * OtpInfo instead of an error. The captcha generator is resolved through Koin, and the service is
 * built only on first access.
 */
package ru.renritec.rupassauth.network

import com.google.gson.Gson
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.koin.java.KoinJavaComponent.inject
import retrofit2.HttpException
import ru.renritec.multiplatform.shared.authorization.captcha.CaptchaGenerator
import ru.renritec.rupassauth.network.api.Login
import ru.renritec.rupassauth.network.api.OauthTokenModel
import ru.renritec.rupassauth.network.api.RuPassApi
import ru.renritec.rupassauth.network.api.TokenModel
import ru.renritec.rupassauth.network.exceptions.DefaultExceptionResolverStrategy
import ru.renritec.rupassauth.network.exceptions.ExceptionResolverStrategy
import ru.renritec.rupassauth.network.exceptions.LoginExceptionResolverStrategy
import ru.renritec.rupassauth.network.exceptions.OtpExceptionResolverStrategy
import ru.renritec.rupassauth.network.exceptions.PasswordChangeExceptionResolverStrategy
import ru.renritec.rupassauth.network.exceptions.PasswordStatusExceptionResolverStrategy
import ru.renritec.rupassauth.network.exceptions.QrAuthCodeCheckExceptionResolverStrategy
import ru.renritec.rupassauth.network.exceptions.RegisterExceptionResolverStrategy
import ru.renritec.rupassauth.network.logger.Logger
import ru.renritec.rupassauth.network.otp.OtpInfo
import ru.renritec.rupassauth.network.otp.OtpPhoneSendMethod
import ru.renritec.rupassauth.network.service.RuPassServiceFactory
import ru.renritec.rupassauth.network.service.models.Agreements
import ru.renritec.rupassauth.network.service.models.AuthEmailRequestBody
import ru.renritec.rupassauth.network.service.models.AuthPhoneRequestBody
import ru.renritec.rupassauth.network.service.models.BindPhoneConfirmOtpRequestBody
import ru.renritec.rupassauth.network.service.models.BindPhoneSendOtpRequestBody
import ru.renritec.rupassauth.network.service.models.CheckQrAuthCodeRequestBody
import ru.renritec.rupassauth.network.service.models.ErrorBodyResponseModel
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
 * Этот класс предоставляет реализацию взаимодействия с api RuPass.
 */
internal class RuPassApiInternal(
    private val apiVersion: Int,
    private val serviceFactory: RuPassServiceFactory,
    private val gson: Gson,
    private val logger: Logger,
) : RuPassApi {

    /**
     * Сервис, предоставляющий сетевые вызовы
     */
    private val service by lazy { serviceFactory.create() }

    /**
     * Генератор Captcha
     */
    private val captchaGenerator: CaptchaGenerator by inject(CaptchaGenerator::class.java)

    /**
     * Получить информацию о существовании пароля у пользователя
     *
     * @param login почта/номер телефона
     *
     * @return информация о существовании
     */
    override fun getPasswordExistStatus(login: Login): Flow<PasswordStatusResponseModel> {
        // The captcha is generated inside the flow, so each collection produces a fresh captcha
        // and a failure to generate it is resolved by the password-status strategy like any other
        // error.
        return flowWithExceptionStrategy(PasswordStatusExceptionResolverStrategy(login)) {
            val captcha = generateCaptcha()
            // The when is the block's value, so the compiler requires it to cover every Login
            // subtype and the chosen branch's response is what gets emitted.
            when (login) {
                is Login.Email -> {
                    service.getEmailPasswordStatus(
                        version = apiVersion,
                        email = login.value,
                        captcha = captcha
                    )
                }

                is Login.Phone -> {
                    service.getPhonePasswordStatus(
                        version = apiVersion,
                        phone = login.value,
                        captcha = captcha
                    )
                }
            }
        }
    }

    /**
     * Отправить otp на почту/номер телефона
     *
     * @param login               почта/номер телефона
     * @param otpPhoneSendMethod метод получения otp на телефон (обязательно для телефона)
     *
     * @return информация об отправке отп
     */
    override fun sendOtp(login: Login, otpPhoneSendMethod: OtpPhoneSendMethod?): Flow<OtpInfo> {
        // The 423 parser sits inside the strategy wrapper, so a throttled response with timeLeft
        // is emitted as success before the OTP resolver ever sees it; every other error still
        // reaches the resolver.
        return flowWithExceptionStrategy(OtpExceptionResolverStrategy(login)) {
            val captcha = generateCaptcha()
            withOtpInfoMisdirectErrorParser {
                when (login) {
                    is Login.Email -> {
                        service.sendOtpToEmail(
                            version = apiVersion,
                            body = OtpEmailRequestBody(email = login.value, captcha = captcha)
                        )
                    }

                    is Login.Phone -> {
                        // For a phone login, a null send method makes require throw
                        // IllegalStateException inside the flow, which reaches the resolver
                        // through the generic Throwable branch with a null error body.
                        service.sendOtpToPhone(
                            version = apiVersion,
                            body = OtpPhoneRequestBody(
                                phone = login.value,
                                sendType = require(otpPhoneSendMethod),
                                captcha = captcha
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Попытка залогинить пользователя
     *
     * @param login    почта/номер телефона
     * @param password пароль
     *
     * @return токены
     */
    override fun login(login: Login, password: String): Flow<TokenModel> {
        // Same shape as the password-status call, but the password travels in the request body
        // together with the captcha, and failures go through the login-specific resolver.
        return flowWithExceptionStrategy(LoginExceptionResolverStrategy(login)) {
            val captcha = generateCaptcha()
            when (login) {
                is Login.Email -> {
                    service.loginByMail(
                        version = apiVersion,
                        body = AuthEmailRequestBody(
                            email = login.value,
                            password = password,
                            captcha = captcha
                        )
                    )
                }

                is Login.Phone -> {
                    service.loginByPhone(
                        version = apiVersion,
                        body = AuthPhoneRequestBody(
                            phone = login.value,
                            password = password,
                            captcha = captcha
                        )
                    )
                }
            }
        }
    }

    /**
     * Попытка зарегистрировать пользователя
     *
     * @param login              почта/номер телефона
     * @param agreePersonalData подтвержденное пользователем поле согласия на обработку данных
     * @param agreeUserAgreement подтвержденное пользователем поле согласия с пользовательским соглашением
     * @param otpMethodType      метод получения otp на телефон (обязательно для телефона)
     *
     * @return информация об отправке otp
     */
    override fun register(
        login: Login,
        agreePersonalData: Boolean,
        agreeUserAgreement: Boolean,
        otpMethodType: OtpPhoneSendMethod?,
    ): Flow<OtpInfo> {
        return flowWithExceptionStrategy(RegisterExceptionResolverStrategy(login)) {
            val captcha = generateCaptcha()
            // One Agreements object is built before branching and shared by both the email and
            // phone request bodies.
            val agreements = Agreements(
                agreePersonalData = agreePersonalData,
                agreeUserAgreement = agreeUserAgreement
            )
            // Registration returns OtpInfo, so a 423 with timeLeft is turned into a successful
            // OtpInfo just as in sendOtp.
            withOtpInfoMisdirectErrorParser {
                when (login) {
                    is Login.Email -> {
                        service.registerByEmail(
                            version = apiVersion,
                            body = RegisterEmailRequestBody(
                                email = login.value,
                                agreements = agreements,
                                captcha = captcha
                            )
                        )
                    }

                    is Login.Phone -> {
                        service.registerByPhone(
                            version = apiVersion,
                            body = RegisterPhoneRequestBody(
                                phone = login.value,
                                agreements = agreements,
                                sendType = require(otpMethodType),
                                captcha = captcha
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Получить данные авторизации по QR
     *
     * @param clientId параметр client_id из запроса для проверки кода мобильным клиентом
     *
     * @return данные авторизации по QR
     */
    override fun getQrAuthData(clientId: String): Flow<GetQrDataResponseModel> {
        // With no resolver argument, the default strategy is used; no captcha is sent, and the
        // version ignores the constructor's apiVersion.
        return flowWithExceptionStrategy {
            service.getQrAuthData(
                version = 3, // версия апи зафикисована
                body = GetQrDataRequestBody(
                    clientId = clientId
                )
            )
        }
    }

    /** Проверка доступности авторизации по коду устройств
     *
     * @param grantType значение grant_type для запроса
     *
     * @param clientId параметр client_id из запроса для проверки кода мобильным клиентом
     *
     * @param deviceCode device_code из запроса для проверки кода от сервера бекенда
     *
     * @return токены авторизации по QR
     */
    override fun checkQrAuthCode(
        grantType: String,
        clientId: String,
        deviceCode: String,
    ): Flow<OauthTokenModel> = flowWithExceptionStrategy(
        exceptionResolver = QrAuthCodeCheckExceptionResolverStrategy()
    ) {
        // Unlike getQrAuthData, failures here go through the QR-code-check resolver, while the
        // version stays pinned independently of apiVersion.
        service.checkQrAuthCode(
            version = 3, // версия апи зафикисована
            body = CheckQrAuthCodeRequestBody(
                grantType = grantType,
                clientId = clientId,
                deviceCode = deviceCode
            )
        )
    }

    /**
     * Отправить код на привязываемый телефон
     *
     * @param login         почта с которой проходит авторизация пользователя
     * @param phone         привязываемый номер телефона
     * @param otpMethodType метод получения otp на телефон
     *
     * @return информация об отправке otp
     */
    override fun bindPhoneOtpSend(
        login: Login,
        phone: String,
        otpMethodType: OtpPhoneSendMethod?
    ): Flow<OtpInfo> {
        // The login only selects the register resolver and is not sent. The send method is passed
        // through unchecked, so a null value reaches the request body instead of failing as it
        // does in sendOtp.
        return flowWithExceptionStrategy(RegisterExceptionResolverStrategy(login)) {
            withOtpInfoMisdirectErrorParser {
                service.bindPhoneOtpSend(
                    body = BindPhoneSendOtpRequestBody(
                        token = "", // токен передаётся пустым
                        phone = phone,
                        sendType = otpMethodType
                    )
                )
            }
        }
    }

    /**
     * Подтвердить привязку телефона
     *
     * @param login     почта с которой проходит авторизация пользователя
     * @param phone     привязываемый номер телефона
     * @param otp       код, отправленный на номер телефона
     *
     * @return завершение операции
     */
    override fun bindPhoneOtpConfirm(
        login: Login,
        phone: String,
        otp: String
    ): Flow<Unit> {
        // No OTP parser is applied, because the result is Unit; a 423 here is handled by the
        // register resolver like any other HTTP error.
        return flowWithExceptionStrategy(RegisterExceptionResolverStrategy(login)){
            service.bindPhoneOtpConfirm(
                body = BindPhoneConfirmOtpRequestBody(
                    phone = phone,
                    otp = otp,
                )
            )
        }
    }

    /**
     * CancellationException is rethrown unchanged so coroutine cancellation is never unwrapped.
     * For example, a wrapper exception whose cause is an IOException surfaces as that IOException
     * and reaches the resolver's generic branch.
     */
    private suspend  fun generateCaptcha(): String {
        return try {
            captchaGenerator.generate()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // пробрасываем причину исключения, если она есть
            throw e.cause ?: e
        }
    }

    private suspend fun withOtpInfoMisdirectErrorParser(block: suspend () -> OtpInfo): OtpInfo {
        return try {
            block()
        } catch (e: HttpException) {
            // Example: a 423 whose body parses to timeLeft = 60 yields OtpInfo(codeLength = 0,
            // timeLeft = 60). If the body cannot be parsed or has no timeLeft, the original
            // HttpException is rethrown.
            if (e.code() == 423) {
                val errorModel = parseErrorBody(e)
                errorModel?.timeLeft?.let {
                    OtpInfo(codeLength = 0, timeLeft = it)
                } ?: throw e
            } else {
                throw e
            }
        }
    }

    /**
     * This private require shadows Kotlin's stdlib require within the class. It uses checkNotNull,
     * so a missing method raises IllegalStateException with the given message.
     */
    private fun require(otpPhoneSendMethod: OtpPhoneSendMethod?): OtpPhoneSendMethod {
        return checkNotNull(otpPhoneSendMethod) { "Otp send method must be set." }
    }

    private fun parseErrorBody(e: HttpException): ErrorBodyResponseModel? {
        return runCatching {
            // peek reads the error body without consuming its source, which lets the same body be
            // parsed twice: once by the 423 handler and again by flowWithExceptionStrategy after a
            // rethrow. Any failure, including a missing response or malformed JSON, yields null.
            gson.fromJson(e.response()?.errorBody()?.source()?.peek()?.readUtf8(), ErrorBodyResponseModel::class.java)
        }.getOrNull()
    }

    /**
     * The flow is cold, so the block and its network call run again on every collection rather
     * than being cached.
     */
    private fun <T> flowWithExceptionStrategy(
        exceptionResolver: ExceptionResolverStrategy = DefaultExceptionResolverStrategy(),
        block: suspend () -> T,
    ): Flow<T> {
        return flow {
            // The strategy's class name serves as the tag for both success and error log entries,
            // identifying which operation produced them.
            val strategyName = exceptionResolver::class.java.name
            val result = try {
                block().also {
                    logger.log("result:$it strategy:$strategyName")
                }
            } catch (e: HttpException) {
                // HTTP errors are the only case where the resolver receives a parsed error body,
                // which may still be null when parsing fails.
                val resolvedException = exceptionResolver.resolve(e, parseErrorBody(e))
                logger.logError(strategyName, resolvedException)
                throw resolvedException
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                // Non-HTTP failures, such as captcha errors, IllegalStateException from require or
                // I/O errors, are resolved without an error body.
                val resolvedException = exceptionResolver.resolve(e, null)
                logger.logError(strategyName, resolvedException)
                throw resolvedException
            }
            // emit sits outside the try, so exceptions thrown by a downstream collector are not
            // mistaken for API failures or passed to the resolver.
            emit(result)
        }
    }

    /**
     * login.value is sent as a single login field whether it is an email or a phone, and no
     * captcha is generated for this call.
     */
    override fun changePassword(login: Login, newPassword: String): Flow<Unit> {
        return flowWithExceptionStrategy(PasswordChangeExceptionResolverStrategy(login)) {
            service.changePassword(
                version = apiVersion,
                body = PasswordChangeRequestBody(
                    login = login.value,
                    newPassword = newPassword
                )
            )
        }
    }

    /**
     * The version is pinned to 4 here rather than taken from apiVersion, and both agreement flags
     * in the body carry the same isAgreed value.
     */
    override fun sendPromoAgreementStatus(isAgreed: Boolean): Flow<Unit> {
        return flowWithExceptionStrategy {
            service.sendPromoAgree(
                version = 4,
                body = PromoAgreement(
                    notificationsAgreement = isAgreed,
                    promoAgreementChange = isAgreed
                )
            )
        }
    }

    companion object
}
