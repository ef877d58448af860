package ru.renritec.player.playoptionsprovider

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable
import ru.renritec.player.playoptionsprovider.serializer.PlayOptionsSerializer

@Serializable(with = PlayOptionsSerializer::class)
interface PlayOptions : Parcelable {

    @Serializable
    class  Stub(
        val id: Long? = null,
        val name: String? = null,
        val detailType: String? = null,
        val image: String? = null,
        val url: String? = null,
        val languages: List<OptionsLanguage>? = null,
        val failedVideoId: String? = null,
        val httpStatusCode: Int? = null
    ) : PlayOptions {

        enum class StubType {
            Unknown,
            UserBlock,
            StreamEnded,
            VideoNotFound,
            AgeRestriction,
            TimerByTillStart,
            TimerByStartDate
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<Stub> = Creator()
        }

        class Creator : Parcelable.Creator<Stub> {
            override fun createFromParcel(parcel: Parcel): Stub {
                // Fields are read in declaration order; this order must match the order they were
                // written to the parcel, or every later field is misread.
                return Stub(
                    id = parcel.let {
                        // An int flag comes before the value: 0 means null, anything else means a
                        // long follows.
                        if (it.readInt() == 0) null else it.readLong()
                    },
                    name = parcel.readString(),
                    detailType = parcel.readString(),
                    image = parcel.readString(),
                    url = parcel.readString(),
                    languages = parcel.let {
                        // Same flag scheme: 0 gives a null list, otherwise a size follows, then
                        // that many OptionsLanguage entries.
                        val res = if (it.readInt() == 0) null else ArrayList<OptionsLanguage>()
                        if (res != null) {
                            val size = it.readInt()
                            for (i in 0..<size) {
                                val l = OptionsLanguage.CREATOR.createFromParcel(it)
                                res.add(l)
                            }
                        }
                        res
                    },
                    failedVideoId = parcel.readString(),
                    httpStatusCode = parcel.let {
                        // Flag 0 means no status code; otherwise a second int holds it.
                        if (it.readInt() == 0) null else it.readInt()
                    }
                )
            }

            override fun newArray(size: Int): Array<Stub?> {
                return arrayOfNulls<Stub>(size)
            }
        }
    }

    @Serializable
    class Video(
        val id: Int,
        val author: Author,
        val isAdult: Boolean,
        val videoId: String,
        val drmToken: String?= null,
        val description: String,
        val liveStreams: LiveStreams,
        val streamType: String?= null,
        val thumbnailUrl: String,
        val title: String,
        val videoBalancer: VideoBalancer,
        val captions: List<Caption>,
        val tv: Tv?= null,
        val hasVideo: Boolean?= null,
        val fts:  Long?= null,
        val duration: Long?= null,
        val yast: String?= null,
        val yastLiveOnline: String?= null,
        val referer: String?= null,
        val viewer: Long?= null,
        val viewId: String?= null,
        val tags: List<Tag>?= null,
        val stats: List<VideoStat>,
        val statsApi: List<VideoStatApi>?= null,
        val category: Category?= null,
        val viewsHistory: String?= null,
        val remoteOriginType: String?= null,
        val httpStatusCode: Int?= null,
        val advert: List<AdvertItemImpl>?= null
    ) : PlayOptions {

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<Video> = Creator()
        }
            fun getLiveType(): VideoLiveType{
                // Any non-null streamType, even an empty one, counts as live.
                return if(streamType == null){
                    VideoLiveType.NotLive
                } else if(liveStreams.hls.first().isDvr){
                    VideoLiveType.LiveWithDvr
                } else {
                    VideoLiveType.Live
                }
            }

            override fun describeContents(): Int {
                return 0
            }
    }
}
