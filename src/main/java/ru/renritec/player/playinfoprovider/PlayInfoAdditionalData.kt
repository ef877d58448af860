package ru.renritec.player.playinfoprovider

import kotlinx.serialization.json.Json

/**
 * The raw play info answer, for the parts that [PlayInfo.Success] does not map.
 */
class PlayInfoAdditionalData(val json: String = "{}") {

    inline fun <reified T> decode(): T = decoder.decodeFromString<T>(json)

    companion object {
        val decoder = Json {
            ignoreUnknownKeys = true
            coerceInputValues = true
        }
    }
}
