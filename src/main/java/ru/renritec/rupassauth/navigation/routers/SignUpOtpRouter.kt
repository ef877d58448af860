package ru.renritec.rupassauth.navigation.routers

interface SignUpOtpRouter {
    /** Opens the one-time code screen that ends the sign-up. */
    fun toSignUpOtpScreen(
        login: String,
        timeLeft: Int? = null,
        blockingMessage: String? = null,
        isPromoAgreed: Boolean? = null,
    )
}
