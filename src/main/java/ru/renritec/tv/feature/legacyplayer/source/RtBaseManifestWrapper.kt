package ru.renritec.tv.feature.legacyplayer.source

/**
 * What the player reads from the stream's manifest, refreshed at each timeline change.
 */
abstract class RtBaseManifestWrapper {
    var baseUrl: String? = null
        protected set
    var qualityCount: Int? = null
        protected set
    var videoDurationMillis: Long? = null
        protected set
    var liveTs: Long? = null
        protected set
    var lowestQualityUrl: String? = null
        protected set

    abstract fun onManifestUpdated(manifest: Any?)
}
