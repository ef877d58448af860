package ru.renritec.rupassauth.network.otp

import com.google.gson.annotations.SerializedName

/**
 * A sent one-time code: its length and the seconds until another can be requested.
 */
data class OtpInfo(
    @SerializedName("code_length", alternate = ["codeLength"])
    val codeLength: Int,
    @SerializedName("time_left", alternate = ["timeLeft"])
    val timeLeft: Int?,
    @SerializedName("period")
    val period: Int = 0,
)
