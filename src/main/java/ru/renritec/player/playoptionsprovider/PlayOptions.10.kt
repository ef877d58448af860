package ru.renritec.player.playoptionsprovider

import android.os.Parcel
import android.os.Parcelable

import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable
import ru.renritec.player.playoptionsprovider.serializer.PlayOptionsSerializer

@Serializable(with = PlayOptionsSerializer::class)
sealed interface PlayOptions : Parcelable {
    @Parcelize
    @Serializable
    class Video(
        val contentUrl: String? = null,
        val passportUrl: String? = null,
        val playerToken: String? = null,
        val videoId: String,
        val authHeaderScheme: String? = null,
        val isDisableCDN: Boolean,
        val adParams: AdParams? = null,
        val partnerId: Int? = null,
        private val embedSource: String? = null,
        val baseUrl: String? = null,
        val video_type: VideoType,
        val isAgeRestricted: Boolean,
        val isGeoRestricted: Boolean,
        val live_type: VideoLiveType,
        val isLiveArchive: Boolean,
        val autorizedBy: String? = null,
        val balancer: VideoBalancer? = null,
        val tv: Tv? = null,
    ): PlayOptions {
        @Parcelize
        @Serializable(with = AdParamsSerializer::class)
        class AdParams(
            val url: String? = null,
            val genreId: String? = null,
            val isShortsContent: Boolean = false
        ) : Parcelable

        enum class VideoType : Parcelable {
            Video,
            LiveUnthinkable;

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                // Only the name is stored, so reordering constants is harmless but renaming one is
                // not.
                dest.writeString(name)
            }

            @Suppress("unused")
            companion object CREATOR : Parcelable.Creator<VideoType> {
                override fun createFromParcel(parcel: Parcel): VideoType {
                    // Reads back the constant name written by writeToParcel. A null string or a
                    // name no longer in the enum throws, so renaming a constant breaks parcels
                    // written before the rename.
                    return VideoType.valueOf(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<VideoType?> {
                    return arrayOfNulls(size)
                }
            }
        }

        @Parcelize
        enum class VideoLiveType : Parcelable {
            NotLive, Live, LiveWithDvr;
        }

        /**
         * Absent fields decode to empty strings, never null.
         */
        @Parcelize
        @Serializable
        data class VideoBalancer(
            val default: String = "",
            val m3u8: String = "",
        ) : Parcelable

        @Parcelize
        @Serializable
        data class Tv(
            val name: String? = null
        ) : Parcelable


    }

}
