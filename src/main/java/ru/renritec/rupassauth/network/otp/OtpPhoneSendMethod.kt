/*
 * Ways to deliver a phone code; Gson writes SMS as sms in request bodies.
 */
package ru.renritec.rupassauth.network.otp

import com.google.gson.annotations.SerializedName

enum class OtpPhoneSendMethod {
    @SerializedName("sms")
    SMS,
}
