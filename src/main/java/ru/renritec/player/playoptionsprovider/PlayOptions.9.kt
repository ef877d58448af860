package ru.renritec.player.playoptionsprovider

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import ru.renritec.player.playoptionsprovider.serializer.PlayOptionsSerializer

@Serializable(with = PlayOptionsSerializer::class)
interface PlayOptions : Parcelable {

    @Serializable
    class Video constructor(
        val id: Int
    ) : PlayOptions {

        override fun describeContents(): Int = 0

        /**
         * Only id goes into the parcel, so that single int is Video's whole parcel form.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(id)
        }

        @Serializable
        class LiveStreams constructor(
            val hls: List<LiveStreamInfo> = emptyList()
        ) : Parcelable {

            override fun describeContents(): Int = 0

            /**
             * Layout is the element count, then each element in list order. An empty list writes
             * only 0.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(hls.size)
                hls.forEach { it.writeToParcel(dest, flags) }
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is LiveStreams) return false

                if (hls != other.hls) return false

                return true
            }

            override fun hashCode(): Int {
                return hls.hashCode()
            }

            override fun toString(): String {
                return "LiveStreams(hls=$hls)"
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<LiveStreams> = Creator()
            }

            class Creator : Parcelable.Creator<LiveStreams> {
                /**
                 * The count written first sizes the list. Each element is then read by
                 * LiveStreamInfo's creator, which must consume exactly what its writeToParcel
                 * wrote, or every later element is misread.
                 */
                override fun createFromParcel(inp: Parcel): LiveStreams {
                    val size: Int = inp.readInt()
                    val hls: MutableList<LiveStreamInfo> = ArrayList(size)
                    repeat(size) {
                        hls.add(LiveStreamInfo.CREATOR.createFromParcel(inp))
                    }
                    return LiveStreams(hls)
                }

                override fun newArray(size: Int): Array<LiveStreams?> =
                    arrayOfNulls(size)
            }
        }

        data class Segment constructor(val name: String, val fromPositionSec: Int): Parcelable, java.io.Serializable {

            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(name)
                dest.writeInt(fromPositionSec)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Segment> = Creator()
            }

            class Creator : Parcelable.Creator<Segment> {
                /**
                 * Field order matches writeToParcel: name, then fromPositionSec.
                 */
                override fun createFromParcel(parcel: Parcel): Segment {
                    return Segment(parcel.readString()!!, parcel.readInt())
                }

                override fun newArray(size: Int): Array<Segment?> = arrayOfNulls(size)
            }
        }

        data class Segments(val segmentList: List<Segment>): Parcelable, java.io.Serializable {
            override fun describeContents(): Int = 0

            /**
             * Layout is the count, then each Segment as a string and an int. Any change here must
             * match createFromParcel.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                with(dest) {
                    writeInt(segmentList.size)
                    segmentList.forEach { segment ->
                        segment.writeToParcel(dest, flags)
                    }
                }
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Segments> = Creator()
            }

            class Creator : Parcelable.Creator<Segments> {
                /**
                 * The count also serves as the capacity for buildList. A count of 0 yields an
                 * empty list.
                 */
                override fun createFromParcel(parcel: Parcel): Segments {
                    val size = parcel.readInt()
                    return Segments(
                        segmentList = buildList(size) {
                            repeat(size) {
                                add(Segment.CREATOR.createFromParcel(parcel))
                            }
                        }
                    )
                }

                override fun newArray(size: Int): Array<Segments?> = arrayOfNulls(size)
            }
        }

        @Serializable
        class Tag(
            val id: Int? = null,
            val name: String? = null
        ) : Parcelable {

            override fun describeContents(): Int = 0

            /**
             * The property is copied to a local below so the null check smart-casts it to Int for
             * writeInt.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                // A presence flag precedes the nullable id
                val id = id
                if (id == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    dest.writeInt(id)
                }
                dest.writeString(name)
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Tag) return false

                if (id != other.id) return false
                if (name != other.name) return false

                return true
            }

            override fun hashCode(): Int {
                // Null fields contribute 0, so Tag(null, null) hashes to 0. Equal tags always hash
                // alike because both fields are used, as in equals.
                var result = id?.hashCode() ?: 0
                result = 31 * result + (name?.hashCode() ?: 0)
                return result
            }

            override fun toString(): String {
                return "Tag(id=$id, name=$name)"
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Tag> = Creator()
            }

            class Creator : Parcelable.Creator<Tag> {
                /**
                 * Reads must mirror writeToParcel: the flag int comes first, and the id int is
                 * read only when the flag is non-zero, so a null id takes one int and a set id
                 * takes two.
                 */
                override fun createFromParcel(inp: Parcel): Tag {
                    return Tag(
                        id = if (inp.readInt() == 0) null else inp.readInt(),
                        name = inp.readString()
                    )
                }

                override fun newArray(size: Int): Array<Tag?> = arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Video> = Creator()
        }

        class Creator: Parcelable.Creator<Video> {
            override fun createFromParcel(inp: Parcel): Video {
                return Video(inp.readInt())
            }

            override fun newArray(size: Int): Array<Video?> =
                arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Returns the same PlayOptionsSerializer named in the interface's annotation.
         */
        fun serializer(): KSerializer<PlayOptions> = PlayOptionsSerializer
    }
}
