package ru.renritec.rupassauth.screen.otp.api

/** Why the one-time code is asked for. */
enum class OtpDestinationMode {
    SIGN_IN,
    SIGN_UP,
    RESTORE_PASSWORD,
    CHANGE_PASSWORD,
    BIND_PHONE,
}
