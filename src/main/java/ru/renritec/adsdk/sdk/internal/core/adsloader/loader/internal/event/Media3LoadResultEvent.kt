/*
 * Event describing one ad load outcome for a video, ad group and ad break, with an optional
 * IOException. Equality and hashing are written by hand over all five properties in the same
 * order, so equal events hash alike. Every property is var, so the hash follows current values.
 */
package ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.event

import java.io.IOException

import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.id.VideoId
import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.index.AdBreakIndex
import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.index.PlayerAdGroupIndex

/**
 * [Event] carrying the result of an ad load
 */
internal class Media3LoadResultEvent(
    var result: Int,
    var videoId: VideoId,
    var adGroupIndex: PlayerAdGroupIndex,
    var adBreakIndex: AdBreakIndex,
    var exception: IOException?,
) : Media3Event {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Media3LoadResultEvent) return false

        if (result != other.result) return false
        if (videoId != other.videoId) return false
        if (adGroupIndex != other.adGroupIndex) return false
        if (adBreakIndex != other.adBreakIndex) return false
        // Throwable keeps identity equality, so two events whose exceptions are separate instances
        // are unequal even with the same message.
        if (exception != other.exception) return false

        return true
    }

    override fun hashCode(): Int {
        var hash = result.hashCode()
        hash = 31 * hash + videoId.hashCode()
        hash = 31 * hash + adGroupIndex.hashCode()
        hash = 31 * hash + adBreakIndex.hashCode()
        // A null exception adds 0; for example result 1 starts the hash at 1, then each step
        // multiplies by 31 before adding, wrapping on Int overflow.
        hash = 31 * hash + (exception?.hashCode() ?: 0)
        return hash
    }

    override fun toString(): String {
        return "Media3LoadResultEvent(result=$result, videoId=$videoId, adGroupIndex=$adGroupIndex, adBreakIndex=$adBreakIndex, exception=$exception)"
    }

    companion object
}
