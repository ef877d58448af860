package ru.renritec.player.playinfoprovider.internal

import ru.renritec.player.playinfoprovider.PlayInfo

/** The play info (track info) answer of a video. */
internal typealias PlayInfoResponse = PlayInfo.Success

internal interface PlayInfoDataSource {
    suspend fun getPlayInfo(videoId: String): PlayInfoResponse
}
