package ru.renritec.player.offline.core

/**
 * Fetcher для загрузки оффлайн лицензии.
 */
interface OfflineLicenseFetcher {
    /**
     * Оффлайн лицензия.
     */
    class OfflineLicense(
        val videoId: String,
        val keySetId: ByteArray,
        val additionalData: Any?,
    )
}
