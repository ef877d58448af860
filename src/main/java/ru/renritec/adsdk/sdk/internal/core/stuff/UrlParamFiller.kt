/*
 * Builds an ad request URL from a template by replacing double-brace placeholders with device,
 * app, player and ad-break values. fillUrlParams walks SUPPORTED_PARAMS in order and, for each
 * placeholder found, asks a private getter for its value and substitutes it. The getters read from
 * DataProvidersRepository and fall back to an empty string when a provider or its data is null.
 * After substitution, every remaining double-brace token is stripped, so unknown placeholders do
 * not stay in the returned URL.
 */
package ru.renritec.adsdk.sdk.internal.core.stuff

import android.annotation.SuppressLint
import ru.renritec.adsdk.sdk.internal.common.util.toSec
import ru.renritec.adsdk.sdk.internal.core.advertitem.model.AdvertItemAdGroup
import ru.renritec.adsdk.sdk.internal.core.dataproviders.provider.wheninitialized.ConnectionTypeProvider
import ru.renritec.adsdk.sdk.internal.core.dataproviders.repository.DataProvidersRepository

internal class UrlParamFiller(private val dataProvidersRepository: DataProvidersRepository) {

    /**
     * Each constant holds the literal placeholder text. Matching and replacement ignore case, so
     * both {{SEQ}} and {{seq}} are filled.
     */
    private enum class Param(val str: String) {
        USER_ID("{{ru_cid}}"),
        DEVICE_ID("{{idfv}}"),
        ADVERTISEMENT_ID("{{ifa}}"),
        APP_ID("{{bundle}}"),
        APP_TYPE("{{type}}"),
        PLAYER_WIDTH("{{pl_w}}"),
        PLAYER_HEIGHT("{{pl_h}}"),
        CARRIER_NAME("{{carrier}}"),
        CONNECTION_TYPE("{{contype}}"),
        SDK_VERSION("{{ver}}"),
        DELAY("{{delay}}"),
        SEQ("{{seq}}"),
    }

    companion object {
        /**
         * Substitution runs in this list's order, and only listed params are filled. A Param left
         * out of the list would be erased as unsupported instead.
         */
        private val SUPPORTED_PARAMS = listOf(
            Param.USER_ID,
            Param.DEVICE_ID,
            Param.ADVERTISEMENT_ID,
            Param.APP_ID,
            Param.APP_TYPE,
            Param.PLAYER_WIDTH,
            Param.PLAYER_HEIGHT,
            Param.CARRIER_NAME,
            Param.CONNECTION_TYPE,
            Param.SDK_VERSION,
            Param.DELAY,
            Param.SEQ,
        )
    }

    /**
     * Проверяет url на шаблоны параметров и заполняет их нужными данными.
     */
    fun fillUrlParams(
        urlTemplate: String,
        adGroup: AdvertItemAdGroup,
        adBreakIndex: Int,
    ): String {
        // The URL is rebuilt step by step, and each replacement works on the result of the
        // previous one.
        var urlWithParams = urlTemplate
        SUPPORTED_PARAMS.forEach { param ->
            if (urlWithParams.contains(param.str, ignoreCase = true)) {
                val paramValue = when (param) {
                    Param.USER_ID -> getUserId()
                    Param.DEVICE_ID -> getDeviceId()
                    Param.ADVERTISEMENT_ID -> getAdvertId()
                    Param.APP_ID -> getAppId()
                    Param.APP_TYPE -> getAppType()
                    Param.PLAYER_WIDTH -> getPlayerWidth()
                    Param.PLAYER_HEIGHT -> getPlayerHeight()
                    Param.CARRIER_NAME -> getCarrierName()
                    Param.CONNECTION_TYPE -> getConnectionType()
                    Param.SDK_VERSION -> getSdkVersion()
                    Param.DELAY -> getDelay(adGroup)
                    Param.SEQ -> adBreakIndex.toString()
                }
                // Every occurrence is replaced. For example, a={{pl_w}}&b={{PL_W}} with a width of
                // 1280 becomes a=1280&b=1280.
                urlWithParams = urlWithParams.replace(
                    oldValue = param.str,
                    newValue = paramValue,
                    ignoreCase = true,
                )
            }
        }
        return eraseUnsupportedParams(urlWithParams)
    }

    // Удаляет оставшиеся в url шаблоны вида {{...}}
    private fun eraseUnsupportedParams(url: String): String {
        // Removes any {{...}} with at least one non-brace character inside, so a=2&b={{foo}}
        // becomes a=2&b=. An empty {{}} is kept because the pattern needs at least one character.
        return url.replace(Regex("\\{\\{[^{}]+\\}\\}"), "")
    }

    private fun getUserId(): String {
        // A missing provider or null data yields an empty string, which leaves the parameter blank
        // rather than failing.
        return dataProvidersRepository.userIdProvider?.data as String? ?: ""
    }

    private fun getDeviceId(): String {
        return dataProvidersRepository.deviceIdProvider?.data as String? ?: ""
    }

    private fun getAdvertId(): String {
        return dataProvidersRepository.advertisingIdProvider?.data as String? ?: ""
    }

    private fun getAppId(): String {
        return dataProvidersRepository.appIdProvider?.data ?: ""
    }

    private fun getAppType(): String {
        return dataProvidersRepository.appTypeProvider?.data ?: ""
    }

    private fun getPlayerWidth(): String {
        // Width and height are read separately from the same provider and written as decimal
        // integers.
        return dataProvidersRepository.playerSurfaceSizeProvider?.data?.width?.toString() ?: ""
    }

    private fun getPlayerHeight(): String {
        return dataProvidersRepository.playerSurfaceSizeProvider?.data?.height?.toString() ?: ""
    }

    private fun getCarrierName(): String {
        return dataProvidersRepository.carrierNameProvider?.data ?: ""
    }

    @SuppressLint("MissingPermission")
    private fun getConnectionType(): String {
        // The elvis return gives an empty string when the provider or its data is null. Otherwise
        // each connection type maps to a code from 0 to 7, and the exhaustive when forces any new
        // enum value to be mapped here.
        return when (dataProvidersRepository.connectionTypeProvider?.data ?: return "") {
            ConnectionTypeProvider.ConnectionType.UNKNOWN -> "0"
            ConnectionTypeProvider.ConnectionType.ETHERNET -> "1"
            ConnectionTypeProvider.ConnectionType.WIFI -> "2"
            ConnectionTypeProvider.ConnectionType.CELLULAR_UNKNOWN -> "3"
            ConnectionTypeProvider.ConnectionType.CELLULAR_2G -> "4"
            ConnectionTypeProvider.ConnectionType.CELLULAR_3G -> "5"
            ConnectionTypeProvider.ConnectionType.CELLULAR_4G -> "6"
            ConnectionTypeProvider.ConnectionType.CELLULAR_5G -> "7"
        }
    }

    /**
     * The parameter returns the version of an SDK in the integrated application.
     */
    private fun getSdkVersion(): String {
        return dataProvidersRepository.sdkVersionProvider?.data ?: ""
    }

    /**
     * Returns the position of the ad break in seconds: 0 for pre-roll, -2 for post-roll,
     * otherwise the start time of the ad group.
     */
    private fun getDelay(adGroup: AdvertItemAdGroup): String {
        return when (adGroup.type) {
            AdBreakInfo.TYPE_PRE_ROLL -> 0L
            AdBreakInfo.TYPE_POST_ROLL -> -2L
            else -> adGroup.start.toSec()
        }.toString()
    }
}
