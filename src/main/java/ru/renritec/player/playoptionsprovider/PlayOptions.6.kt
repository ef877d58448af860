package ru.renritec.player.playoptionsprovider

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable
import ru.renritec.adsdk.api.playoptions.AdvertItem
import ru.renritec.player.playoptionsprovider.serializer.PlayOptionsSerializer

/**
 * The sealed interface is serialized and deserialized through PlayOptionsSerializer instead of the
 * default generated serializer.
 */
@Serializable(with = PlayOptionsSerializer::class)
sealed interface PlayOptions : Parcelable {
    @Parcelize
    @Serializable
    data class Video(
        val video: String,
        val author_id: Int,
        val age18: Boolean,
        val access_token: String?,
        val authorization: String?,
        val preroll: List<AdvertItemImpl>?,
        val midroll: List<AdvertItemImpl>?,
        val postroll: List<AdvertItemImpl>?
    ) : PlayOptions {

        @Serializable
        data class AdvertItemImpl(
            override val adtimeout: Float? = null,
            override val name: String? = null,
            override val start: Float? = null,
            override val url_template: String? = null,
            override val xmltimeout: Float? = null,
            override val count: Int? = null,
            override val delay: Float? = null,
            override val until_end: Int? = null
        ) : AdvertItem, Parcelable {
            /**
             * No file descriptors are written, so no content flags are reported.
             */
            override fun describeContents(): Int {
                return 0
            }

            /**
             * Field order here must match the argument order in Creator.createFromParcel exactly;
             * adding or moving a field on one side only shifts every later read.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.run {
                    // Nullable primitives are written as an int flag, 0 for null and 1 for
                    // present, then the value, so a null adtimeout takes 4 bytes and a set one 8.
                    if (adtimeout == null) {
                        writeInt(0 /* false */)
                    } else {
                        writeInt(1 /* true */)
                        writeFloat(adtimeout)
                    }
                    // writeString accepts null itself, so strings need no flag.
                    writeString(name)
                    if (start == null) {
                        writeInt(0 /* false */)
                    } else {
                        writeInt(1 /* true */)
                        writeFloat(start)
                    }
                    writeString(url_template)
                    if (xmltimeout == null) {
                        writeInt(0 /* false */)
                    } else {
                        writeInt(1 /* true */)
                        writeFloat(xmltimeout)
                    }
                    if (count == null) {
                        writeInt(0 /* false */)
                    } else {
                        writeInt(1 /* true */)
                        writeInt(count)
                    }
                    if (delay == null) {
                        writeInt(0 /* false */)
                    } else {
                        writeInt(1 /* true */)
                        writeFloat(delay)
                    }
                    if (until_end == null) {
                        writeInt(0 /* false */)
                    } else {
                        writeInt(1 /* true */)
                        writeInt(until_end)
                    }
                }
            }

            // Reads the fields in the order written by writeToParcel; a leading 0 marks a null value.
            class Creator : Parcelable.Creator<AdvertItemImpl> {
                override fun createFromParcel(parcel: Parcel): AdvertItemImpl {
                    return AdvertItemImpl(
                        if (parcel.readInt() == 0) null else parcel.readFloat(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readFloat(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readFloat(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else parcel.readFloat(),
                        if (parcel.readInt() != 0) parcel.readInt() else null
                    )
                }

                override fun newArray(size: Int): Array<AdvertItemImpl?> {
                    return arrayOfNulls(size)
                }
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<AdvertItemImpl> = Creator()
            }
        }
    }
}
