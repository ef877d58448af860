/*
 * Converts the PlayOptions subtypes to and from JSON without a type field. Writing picks the
 * serializer of the value's runtime subtype and wraps Stub so that it is written under a "detail"
 * key. Reading loads the whole input as a JsonElement, chooses the subtype from the marker keys
 * the object holds, then decodes that same element again with the chosen subtype's serializer. The
 * subtype that comes back therefore depends only on which keys appear in the encoded object. Both
 * directions need a JSON encoder or decoder.
 */
package ru.renritec.player.playoptionsprovider.serializer

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject

import ru.renritec.player.playoptionsprovider.PlayOptions

/**
 * KSerializer для сериализации [PlayOptions]. Он может работать только с Json Format.
 */
internal object PlayOptionsSerializer : KSerializer<PlayOptions> {

    /**
     * The descriptor carries only a name and the sealed kind and lists no elements, because
     * encoding and decoding pass straight to each subtype's own serializer; building a descriptor
     * of this kind is internal API, hence the opt-in.
     */
    @OptIn(InternalSerializationApi::class)
    override val descriptor: SerialDescriptor =
        buildSerialDescriptor("PlayOptionsSerializer", PolymorphicKind.SEALED)

    /**
     * No discriminator is written, so the output is exactly the subtype's own fields; for Stub it
     * becomes {"detail": {...stub fields...}}.
     */
    override fun serialize(encoder: Encoder, value: PlayOptions) {
        when (value) {
            is PlayOptions.Stub ->
                PlayOptionsStubWrapper.serializer().serialize(encoder, PlayOptionsStubWrapper(value))

            is PlayOptions.Video ->
                PlayOptions.Video.serializer().serialize(encoder, value)

            is PlayOptions.Failed ->
                PlayOptions.Failed.serializer().serialize(encoder, value)

            is PlayOptions.Site -> PlayOptions.Site.serializer().serialize(encoder, value)
            is PlayOptions.PlaylistVideo -> PlayOptions.PlaylistVideo.serializer().serialize(encoder, value)
            is PlayOptions.VideoEvent -> PlayOptions.VideoEvent.serializer().serialize(encoder, value)
            is PlayOptions.Playlist -> PlayOptions.Playlist.serializer().serialize(encoder, value)
        }
    }

    override fun deserialize(decoder: Decoder): PlayOptions {
        // Throws IllegalStateException when the decoder belongs to any format other than Json.
        val jsonDecoder = decoder.asJsonDecoder()
        // Reading the whole element first lets its keys be checked before a serializer is chosen;
        // decoding it again through jsonDecoder.json applies that Json instance's configuration.
        val jsonElement = jsonDecoder.decodeJsonElement()
        val jsonObject = jsonElement.jsonObject
        // Order matters: "detail" wins over "failed_video_id", then each other kind is told by a
        // key of its own, and any object with none of these keys is decoded as Video. Non-object
        // JSON throws in jsonObject.
        return when {
            // Stub's fields are read from the nested "detail" object, not from the top level.
            jsonObject.containsKey("detail") ->
                jsonDecoder.json.decodeFromJsonElement<PlayOptionsStubWrapper>(jsonElement).stub

            jsonObject.containsKey("failed_video_id") ->
                jsonDecoder.json.decodeFromJsonElement<PlayOptions.Failed>(jsonElement)

            jsonObject.containsKey("is_online") ->
                jsonDecoder.json.decodeFromJsonElement<PlayOptions.Site>(jsonElement)

            jsonObject.containsKey("user") ->
                jsonDecoder.json.decodeFromJsonElement<PlayOptions.PlaylistVideo>(jsonElement)

            jsonObject.containsKey("parentVideoGuid") ->
                jsonDecoder.json.decodeFromJsonElement<PlayOptions.VideoEvent>(jsonElement)

            jsonObject.containsKey("results") ->
                jsonDecoder.json.decodeFromJsonElement<PlayOptions.Playlist>(jsonElement)

            else -> jsonDecoder.json.decodeFromJsonElement<PlayOptions.Video>(jsonElement)
        }
    }

    /**
     * Casts the receiver to JsonDecoder, or fails at once through error() if it is not one.
     */
    private fun Decoder.asJsonDecoder(): JsonDecoder {
        return this as? JsonDecoder
            ?: error("This serializer can be used only with Json format.")
    }

    /**
     * Written and read only through the "detail" branches above.
     */
    @Serializable
    private data class PlayOptionsStubWrapper(
        @SerialName("detail")
        val stub: PlayOptions.Stub,
    )
}
