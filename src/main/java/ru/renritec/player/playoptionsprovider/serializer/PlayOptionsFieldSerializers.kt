/*
 * Custom serializers for play options fields whose JSON type the server does not keep fixed. Each
 * one reads the whole element through a cast to JsonDecoder, so they work only with the Json
 * format. A mismatched shape gives null or defaults instead of failing the whole answer. The three
 * named string objects share the lenient logic and differ only in descriptor name.
 */
package ru.renritec.player.playoptionsprovider.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.longOrNull
import ru.renritec.player.playoptionsprovider.PlayOptions

/**
 * A string field the server may send as a string, a number or a boolean: any primitive is read as
 * its text; null, an object or an array give null.
 */
internal open class LenientStringSerializer(name: String) : KSerializer<String?> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(name, PrimitiveKind.STRING)

    /**
     * contentOrNull turns 42 or true into "42" or "true", and a JSON null into null.
     */
    override fun deserialize(decoder: Decoder): String? =
        ((decoder as JsonDecoder).decodeJsonElement() as? JsonPrimitive)?.contentOrNull

    override fun serialize(encoder: Encoder, value: String?) {
        // Always written as a string, so a number that was read in is written back as quoted text.
        if (value == null) encoder.encodeNull() else encoder.encodeString(value)
    }
}

internal object SubtitleActiveTrackSerializer : LenientStringSerializer("SubtitleActiveTrack")

internal object DeliveryParamSerializer : LenientStringSerializer("DeliveryParam")

internal object VideoGuidSerializer : LenientStringSerializer("VideoGuid")

/** The start time in seconds, sent as a number or as a numeric string. */
internal object StartTimeSerializer : KSerializer<Long?> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("StartTime", PrimitiveKind.LONG)

    override fun deserialize(decoder: Decoder): Long? =
        ((decoder as JsonDecoder).decodeJsonElement() as? JsonPrimitive)?.let {
            // A numeric string such as "12.9" parses as a double and truncates to 12. Text that is
            // not a number gives null.
            it.longOrNull ?: it.contentOrNull?.toDoubleOrNull()?.toLong()
        }

    override fun serialize(encoder: Encoder, value: Long?) {
        if (value == null) encoder.encodeNull() else encoder.encodeLong(value)
    }
}

/** The "ad_params" object: url, genre_id and is_shorts_content. */
internal object AdParamsSerializer : KSerializer<PlayOptions.Video.AdParams> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("AdParams", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): PlayOptions.Video.AdParams {
        // A non-object element leaves json null, so every field takes its default: null url, null
        // genre and a false shorts flag.
        val json = (decoder as JsonDecoder).decodeJsonElement() as? JsonObject
        fun text(key: String) = (json?.get(key) as? JsonPrimitive)?.contentOrNull
        return PlayOptions.Video.AdParams(
            url = text("url"),
            genreId = text("genre_id"),
            isShortsContent = (json?.get("is_shorts_content") as? JsonPrimitive)?.booleanOrNull ?: false,
        )
    }

    override fun serialize(encoder: Encoder, value: PlayOptions.Video.AdParams) {
        // Null fields are written as explicit JSON nulls, not left out.
        val json: JsonElement = JsonObject(
            mapOf(
                "url" to (value.url?.let(::JsonPrimitive) ?: JsonNull),
                "genre_id" to (value.genreId?.let(::JsonPrimitive) ?: JsonNull),
                "is_shorts_content" to JsonPrimitive(value.isShortsContent),
            )
        )
        // Writes the object as a JsonElement with the same three keys that deserialize reads.
        encoder.encodeSerializableValue(JsonElement.serializer(), json)
    }
}
