package ru.renritec.multiplatform.shared.vpnbanner.data.api

/**
 * Источник данных для получения статуса VPN
 */
class RenritecApiVpnStatusDataSource {

    /**
     * Запрос на получение статуса VPN
     */
    suspend fun doRequest(): Result<Any> {

        throw NullPointerException()

    }

    suspend fun getVpnStatus(): Result<Any> {

        throw NullPointerException()

    }

}
