package ru.renritec.player.playoptionsprovider.internal

import ru.renritec.player.playoptionsprovider.PlayOptions

/** The play options answer: decoded by [PlayOptions]' own serializer into Stub, Failed or Video. */
internal typealias PlayOptionsResponse = PlayOptions

internal interface PlayOptionsDataSource {
    suspend fun getPlayOptionsResponse(videoId: String): PlayOptionsResponse
}
