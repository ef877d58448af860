package ru.renritec.player.playoptionsprovider

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.jvm.JvmField
import ru.renritec.player.playoptionsprovider.serializer.PlayOptionsSerializer

/**
 * Decoding goes through PlayOptionsSerializer, which picks the concrete subtype for this
 * interface.
 */
@Serializable(with = PlayOptionsSerializer::class)
public interface PlayOptions : Parcelable {
    @Serializable
    public class Video(
        public val id: Int,
        public val category: Category?,
    ) : PlayOptions {
        /**
         * Every field defaults to null, so JSON missing any of these keys still decodes.
         */
        @Serializable
        public data class Category(
            public val id: Int? = null,
            @SerialName("category_url") public val url: String? = null,
            public val name: String? = null,
            @SerialName("for_kids") public val forKids: Boolean? = null,
            @SerialName("short_name") public val shortName: String? = null,
        ) : Parcelable {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                // Parcel has no nullable int, so a 0/1 presence flag goes first and the value only
                // when present; createFromParcel must read fields in this exact order.
                dest.writeInt(if (id == null) 0 else 1)
                id?.let { dest.writeInt(it) }
                dest.writeString(url)
                dest.writeString(name)
                // Same flag scheme for the nullable Boolean: a flag, then 1 or 0 only if non-null,
                // so null, false and true all round-trip.
                dest.writeInt(if (forKids == null) 0 else 1)
                forKids?.let { dest.writeInt(if (it) 1 else 0) }
                dest.writeString(shortName)
            }

            public companion object {
                @JvmField
                public val CREATOR: Parcelable.Creator<Category> = object :
                        Parcelable.Creator<Category> {
                    override fun createFromParcel(parcel: Parcel): Category = Category(
                        id = if (parcel.readInt() == 0) null else parcel.readInt(),
                        url = parcel.readString(),
                        name = parcel.readString(),
                        forKids = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        shortName = parcel.readString(),
                    )

                    override fun newArray(size: Int): Array<Category?> = arrayOfNulls(size)
                }
            }
        }

        @Serializable
        public data class LiveStreamInfo(
            public val url: String,
            @SerialName("is_dvr") public val isDvr: Boolean,
            @SerialName("is_audio") public val isAudio: Boolean,
            @SerialName("is_video") public val isVideo: Boolean,
        ) : Parcelable {
            override fun describeContents(): Int = 0

            /**
             * Booleans are stored as ints; the reader treats any non-zero value as true.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(url)
                dest.writeInt(if (isDvr) 1 else 0)
                dest.writeInt(if (isAudio) 1 else 0)
                dest.writeInt(if (isVideo) 1 else 0)
            }

            public companion object {
                @JvmField
                public val CREATOR: Parcelable.Creator<LiveStreamInfo> = object :
                        Parcelable.Creator<LiveStreamInfo> {
                    override fun createFromParcel(parcel: Parcel): LiveStreamInfo = LiveStreamInfo(
                        url = parcel.readString()!!,
                        isDvr = parcel.readInt() != 0,
                        isAudio = parcel.readInt() != 0,
                        isVideo = parcel.readInt() != 0,
                    )

                    override fun newArray(size: Int): Array<LiveStreamInfo?> = arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(id)
            // A null flag precedes the nested category
            if (category == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                // Written inline without a type header, so the reader calls Category.CREATOR
                // directly rather than readParcelable.
                category.writeToParcel(dest, flags)
            }
        }

        public companion object {
            @JvmField
            public val CREATOR: Parcelable.Creator<Video> = object : Parcelable.Creator<Video> {
                override fun createFromParcel(parcel: Parcel): Video = Video(
                    id = parcel.readInt(),
                    category = if (parcel.readInt() == 0) null else Category.CREATOR.createFromParcel(parcel),
                )

                override fun newArray(size: Int): Array<Video?> = arrayOfNulls(size)
            }
        }
    }

    public companion object {
        public fun serializer(): KSerializer<PlayOptions> = PlayOptionsSerializer
    }
}
