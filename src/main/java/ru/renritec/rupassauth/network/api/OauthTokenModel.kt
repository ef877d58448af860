/*
 * Token pair of the QR device check; Gson accepts snake or camel keys, and refreshToken may be
 * absent.
 */
package ru.renritec.rupassauth.network.api

import com.google.gson.annotations.SerializedName

data class OauthTokenModel(
    @SerializedName("access_token", alternate = ["token"])
    val token: String,
    @SerializedName("refresh_token", alternate = ["refreshToken"])
    val refreshToken: String?,
)
