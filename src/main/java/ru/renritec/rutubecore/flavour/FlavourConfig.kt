package ru.renritec.rutubecore.flavour

/**
 * Application flavour specific configuration. Each application flavour class
 * should implement this interface.
 */
interface FlavourConfig {

    /**
     * Returns prefix for user agent requests
     */
    val userAgentPrefix: String

    /**
     * Endponts GET params
     */
    val endpontGetParams: Map<String, String?>

    val appType: String

    val feedPlatform: String
    val feedPlatform2010: String

    val isAllowVideoInfoInCard: Boolean

    fun getIsPhotoPickerEnabled(): Boolean

    val isRegistrationAllowed: Boolean

    /**
     * Defaults to null, so a flavour needs to override this only when it supplies a tracker id.
     */
    val preloadTrackerId: String?
        get() = null
}
