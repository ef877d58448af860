package ru.renritec.player.playoptionsprovider

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.renritec.player.playoptionsprovider.serializer.PlayOptionsSerializer

@Serializable(with = PlayOptionsSerializer::class)
interface PlayOptions : Parcelable {

    @Parcelize
    @Serializable
    class Video : PlayOptions {

        val trackSwitch: Track? = null

        @Serializable(with = SubtitleActiveTrackSerializer::class)
        val subtitleActiveTrack: String? = null

        val lockSwipes: Boolean? = null

        @Serializable(with = DeliveryParamSerializer::class)
        val deliveryParam: String? = null

        @Serializable(with = VideoGuidSerializer::class)
        val videoGuid: String? = null

        val autoPlayState: Boolean? = null

        val liveStream: Boolean = false

        @Serializable(with = StartTimeSerializer::class)
        val startTime: Long? = null

        val seasonId: Long? = null

        val hideParentalError: Boolean? = null

        val externalStats: Boolean? = null

        val knaMenu: Boolean? = null

        /**
         * This property is read from and written to the "stats" key.
         */
        @SerialName("stats")
        val videoStatsList: List<VideoStat>? = null

        /**
         * Forces "hardware" into the output even at its default, which kotlinx.serialization
         * otherwise leaves out unless the format enables encodeDefaults.
         */
        @EncodeDefault
        val tgraphCodec: TgraphCodec = TgraphCodec.HARDWARE

        enum class TgraphCodec {
            @SerialName("h264") H264,

            /**
             * This constant is written and read as "hevc", not as its enum name.
             */
            @SerialName("hevc") H265,

            @SerialName("hardware") HARDWARE,
        }

        @Serializable
        data class VideoStat(
            val body: String? = null,
            val name: String? = null,
            val start: Float? = null,
            val count: Int? = null,
            val delay: Float? = null,
            val method: String? = null,
            @SerialName("url_template")
            val urlTemplate: String? = null,
        ) : Parcelable {
            override fun describeContents(): Int = 0

            /**
             * Field order here must match createFromParcel exactly. A Parcel stores no field
             * names, so adding or moving a field on one side misaligns every later read.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(body)
                dest.writeString(name)
                dest.writeFloatOrNull(start)
                dest.writeIntOrNull(count)
                dest.writeFloatOrNull(delay)
                dest.writeString(method)
                dest.writeString(urlTemplate)
            }

            // Nullable numbers are written as a presence flag (0 or 1) followed by the value.
            private fun Parcel.writeIntOrNull(value: Int?) {
                if (value == null) writeInt(0)
                else {
                    writeInt(1)
                    writeInt(value)
                }
            }

            private fun Parcel.writeFloatOrNull(value: Float?) {
                if (value == null) writeInt(0)
                else {
                    writeInt(1)
                    writeFloat(value)
                }
            }

            companion object CREATOR : Parcelable.Creator<VideoStat> {
                /**
                 * Nullable numbers are read back through the same flag-then-value layout used when
                 * writing.
                 */
                override fun createFromParcel(parcel: Parcel) = VideoStat(
                    body = parcel.readString(),
                    name = parcel.readString(),
                    start = parcel.readFloatOrNull(),
                    count = parcel.readIntOrNull(),
                    delay = parcel.readFloatOrNull(),
                    method = parcel.readString(),
                    urlTemplate = parcel.readString(),
                )

                private fun Parcel.readIntOrNull(): Int? {
                    // Any nonzero flag counts as present. A 0 flag means no value follows, so
                    // nothing more is read for this field.
                    val available = readInt() != 0
                    return if (available) readInt() else null
                }

                private fun Parcel.readFloatOrNull(): Float? {
                    val available = readInt() != 0
                    return if (available) readFloat() else null
                }

                override fun newArray(size: Int): Array<VideoStat?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
