/*
 * Fills the manifest fields from an HLS manifest; a null or non-HLS manifest returns early,
 * leaving earlier values.
 */
package ru.renritec.tv.feature.legacyplayer.source

import com.google.android.exoplayer2.source.hls.HlsManifest
import ru.renritec.tv.feature.legacyplayer.player.getDateTime

class RtHlsManifestWrapper : RtBaseManifestWrapper() {

    override fun onManifestUpdated(manifest: Any?) {
        val hls = manifest as? HlsManifest ?: return
        baseUrl = hls.multivariantPlaylist.baseUri
        qualityCount = hls.multivariantPlaylist.variants.size
        // The lowest quality is the variant with the smallest declared bitrate; with no variants
        // it is null.
        lowestQualityUrl = hls.multivariantPlaylist.variants.minByOrNull { it.format.bitrate }?.url?.toString()
        videoDurationMillis = hls.mediaPlaylist.durationUs / 1000
        liveTs = getDateTime(hls.mediaPlaylist)
    }
}
