/*
 * Wraps the time value of one cue point, which may be null.
 */
package ru.renritec.rutubeapi.network.request.trackinfo

data class RtPlayTrackinfoCuepoints(
    val time: Long?
)
