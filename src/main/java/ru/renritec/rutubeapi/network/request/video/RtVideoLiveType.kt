/*
 * The two states a video card maps is_livestream to: NONE or LIVE.
 */
package ru.renritec.rutubeapi.network.request.video

enum class RtVideoLiveType {
    NONE,
    LIVE,
}
