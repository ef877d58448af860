package ru.renritec.rutubeapi.network.request.social

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Данные о соцсети пользователя
 * [avatarUrl] - url аватара
 * [name] - имя пользователя
 * [net] - информация о соцсети
 * [uid] - id пользователя в соцсети
 * [isAutoImported] - признак автоимпорта
 * [hasAccessToken] - есть ли токен доступа к соцсети
 */
class RtSocialItem(
    @SerializedName("avatar_url") val avatarUrl: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("net") val net: RtSocialNet? = null,
    @SerializedName("uid") val uid: String? = null,
    @SerializedName("is_auto_imported") val isAutoImported: Boolean? = null,
    @SerializedName("has_access_token") val hasAccessToken: Boolean? = null,
) : Serializable
