/*
 * Models the play-options payloads a player receives as a sealed family of types. Stub covers
 * cases the server describes by name or language text, Failed carries a failed video id, Video
 * carries full metadata, and the remaining types describe sites, playlists and video events. Most
 * types travel both as JSON through kotlinx.serialization and as an Android Parcel. Parcels are
 * written either by @Parcelize-generated code or by hand-written writeToParcel and CREATOR pairs,
 * whose read order must mirror their write order field by field. Hand-written parcels encode a
 * nullable number as an int flag, 0 for null, followed by the value only when present. Values
 * derived from constructor data, such as Stub's type and texts, are recomputed on every
 * construction and stored in neither format.
 */
@file:OptIn(ExperimentalSerializationApi::class)

package ru.renritec.player.playoptionsprovider

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import ru.renritec.adsdk.api.playoptions.AdvertItem
import ru.renritec.player.playoptionsprovider.serializer.AdParamsSerializer
import ru.renritec.player.playoptionsprovider.serializer.DeliveryParamSerializer
import ru.renritec.player.playoptionsprovider.serializer.PlayOptionsSerializer
import ru.renritec.player.playoptionsprovider.serializer.StartTimeSerializer
import ru.renritec.player.playoptionsprovider.serializer.SubtitleActiveTrackSerializer
import ru.renritec.player.playoptionsprovider.serializer.VideoGuidSerializer

/**
 * Values typed as PlayOptions are encoded and decoded by PlayOptionsSerializer instead of the
 * plugin's default sealed handling. Each implementation still has its own generated serializer for
 * direct use.
 */
@Serializable(with = PlayOptionsSerializer::class)
sealed interface PlayOptions : Parcelable {

    @Parcelize
    @Serializable
    data class Stub(
        @SerialName("id")
        val id: Long? = null,
        @SerialName("name")
        val name: String? = null,
        @SerialName("type")
        val detailType: String? = null,
        @SerialName("image")
        val image: String? = null,
        @SerialName("site_url")
        val url: String? = null,
        @SerialName("languages")
        val languages: List<OptionsLanguage>? = null,
        @SerialName("failed_video_id")
        val failedVideoId: String? = null,
        @SerialName("http_status_code")
        val httpStatusCode: Int? = null,
    ) : PlayOptions {

        /**
         * Kinds of stub screen. The when in type decides between them by testing its branches top
         * to bottom.
         */
        enum class StubType {
            Unknown,
            UserBlock,
            StreamEnded,
            VideoNotFound,
            AgeRestriction,
            TimerByTillStart,
            TimerByStartDate,
        }

        /**
         * getOrNull(0) yields null both when languages is null and when it is empty, so every
         * value derived below falls back without throwing.
         */
        @Transient
        val firstLanguage: OptionsLanguage? = languages?.getOrNull(0)

        /**
         * Name matches win over description matches. For example, name "stream_access_fail" gives
         * UserBlock even if the first language's description contains "tillstart".
         */
        @Transient
        val type = when {
            name == "default_does_not_exists_video" -> StubType.VideoNotFound
            name == "age_restrictions_18" -> StubType.AgeRestriction
            name == "stream_access_fail" -> StubType.UserBlock
            // Either the name or an id of 289 selects StreamEnded, but only after the three name
            // checks above have failed.
            name == "stream_yet_finished" || id == 289L -> StubType.StreamEnded
            // "tillstart" is tested before "startdate", so a description containing both gives
            // TimerByTillStart. The tests are case-sensitive substring checks.
            firstLanguage?.description?.contains("tillstart") == true -> StubType.TimerByTillStart
            firstLanguage?.description?.contains("startdate") == true -> StubType.TimerByStartDate
            else -> StubType.Unknown
        }

        /**
         * The title is kept only when both title and subtitle of the first language are non-blank.
         * Example: title "Live", subtitle "" gives "", while title "Live", subtitle "Soon" gives
         * "Live".
         */
        @Transient
        val title = firstLanguage?.takeIf { !it.title.isNullOrBlank() && !it.subtitle.isNullOrBlank() }?.title
            .orEmpty()

        /**
         * Empty string when failed_video_id was absent or null, so callers never see null here.
         */
        @Transient
        val videoId = failedVideoId.orEmpty()

        /**
         * Chooses subtitle when title and subtitle are both non-blank, else a non-blank
         * description, else the title itself. Example: title "A", subtitle null, description "D"
         * gives "D". If all three are null, or no language exists, the result is "".
         */
        @Transient
        val subtitle = when {
            firstLanguage?.title.isNullOrBlank().not() && firstLanguage?.subtitle.isNullOrBlank().not() -> firstLanguage?.subtitle
            firstLanguage?.description.isNullOrBlank().not() -> firstLanguage?.description
            else -> firstLanguage?.title
        }.orEmpty()

        /**
         * Язык субтитров
         *
         * @property lang тип языка
         * @property title название языка
         * @property urlTitle url название языка
         */
        @Serializable
        data class OptionsLanguage(
            @SerialName("lang")
            val lang: String? = null,
            @SerialName("title")
            val title: String? = null,
            @SerialName("subtitle")
            val subtitle: String? = null,
            @SerialName("description")
            val description: String? = null,
            @SerialName("url_title")
            val urlTitle: String? = null
        ) : Parcelable {

            // No file descriptors are written, so the content flags are 0.
            override fun describeContents(): Int {
                return 0
            }

            // Writes the five strings in declaration order. writeString accepts null, so absent
            // values survive the round trip as null.
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(lang)
                dest.writeString(title)
                dest.writeString(subtitle)
                dest.writeString(description)
                dest.writeString(urlTitle)
            }

            // Reads the strings back in exactly the order writeToParcel wrote them. Reordering
            // either side would shift every later field into the wrong property.
            class Creator : Parcelable.Creator<OptionsLanguage> {
                override fun createFromParcel(parcel: Parcel): OptionsLanguage {
                    return OptionsLanguage(
                        lang = parcel.readString(),
                        title = parcel.readString(),
                        subtitle = parcel.readString(),
                        description = parcel.readString(),
                        urlTitle = parcel.readString(),
                    )
                }

                /**
                 * Supplies the typed array Parcel needs when reading arrays of this type.
                 */
                override fun newArray(size: Int): Array<OptionsLanguage?> {
                    return arrayOfNulls(size)
                }
            }

            // @JvmField exposes CREATOR as a static field, which is where Android's Parcel looks
            // for a Parcelable's creator.
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<OptionsLanguage> = Creator()
            }
        }
    }

    /**
     * videoId has no default, so JSON decoded directly as Failed must contain "failed_video_id".
     * The status code may be missing.
     */
    @Parcelize
    @Serializable
    data class Failed(
        @SerialName("failed_video_id")
        val videoId: String,
        @SerialName("http_status_code")
        val httpStatusCode: Int? = null,
    ) : PlayOptions

    /**
     * Метаданные о медиапотоке видео.
     *
     * @param id ид.
     * @param author автор.
     * @param isAdult 18+.
     * @param videoId ид видео.
     * @param drmToken токен для DRM.
     * @param description описание.
     * @param liveStreams стрим для трансляций и архива эфира.
     * @param streamType тип медиапотока (VOD, LIVE и др.).
     * @param thumbnailUrl ссылка на превью видео.
     * @param title название.
     * @param videoBalancer точки входа для медиапотоков.
     * @param captions субтитры.
     * @param tv телесериалы.
     * @param hasVideo содержит ли видео.
     * @param fts аналитика.
     * @param duration длительность медиапотока.
     * @param yast параметры видео для расчета показов, платежей и поправок.
     * @param yastLiveOnline параметры эфира.
     * @param referer ссылка на площадку, на которой проигрывается видео.
     * @param viewer состояние просмотра.
     * @param viewId ид предыдущего просмотра видео.
     * @param tags тэг.
     * @param stats статистика.
     * @param statsApi счетчики.
     * @param category категория.
     * @param viewsHistory история просмотров.
     * @param remoteOriginType признак показа видео на рекомендательных блоках.
     * @param httpStatusCode ответ сервера на метаданные.
     * @param advert список рекламных блоков в плеере.
     */
    @Serializable
    @Parcelize
    data class Video(
        val id: Int,
        val author: Author,
        @SerialName("adult")
        val isAdult: Boolean = false,
        @SerialName("video_id")
        val videoId: String,
        val drmToken: String? = null,
        val description: String,
        val liveStreams: LiveStreams,
        @SerialName("stream_type")
        val streamType: String? = null,
        @SerialName("thumbnail_url")
        val thumbnailUrl: String,
        val title: String,
        val videoBalancer: VideoBalancer,
        val captions: List<Caption> = emptyList(),
        val tv: Tv? = null,
        @SerialName("has_video")
        val hasVideo: Boolean? = null,
        val fts: Long? = null,
        val duration: Long? = null,
        val yast: String? = null,
        val yastLiveOnline: String? = null,
        val referer: String? = null,
        val viewer: Long? = null,
        val viewId: String? = null,
        val tags: List<Tag>? = null,
        val stats: List<VideoStat>,
        val statsApi: List<VideoStatApi>? = null,
        val category: Category? = null,
        val viewsHistory: String? = null,
        val remoteOriginType: String? = null,
        val httpStatusCode: Int? = null,
        val advert: List<AdvertItemImpl>? = null,
        val contentUrl: String? = null,
        val passportUrl: String? = null,
        val playerToken: String? = null,
        val authHeaderScheme: String? = null,
        val isDisableCDN: Boolean = false,
        val adParams: AdParams? = null,
        val partnerId: Int? = null,
        private val embedSource: String? = null,
        val baseUrl: String? = null,
        val video_type: VideoType = VideoType.Video,
        val isAgeRestricted: Boolean = false,
        val isGeoRestricted: Boolean = false,
        val live_type: VideoLiveType = VideoLiveType.NotLive,
        val isLiveArchive: Boolean = false,
        val autorizedBy: String? = null,
        val balancer: VideoBalancer? = null,
        val moderationRestriction: Boolean = false,
        val shareUrl: String? = null,
        val embedCode: String? = null,
        val name: String? = null,
        val url: LiveStreams? = null,
        val shortUrl: String? = null,
        val channelUrl: String? = null,
        val shortVideoUrl: String? = null,
        val live: Boolean? = null,
        val logoLeftOffset: Long? = null,
        val logoRightOffset: Long? = null,
        val logoCode: String? = null,
        val logoSetting: String? = null,
        val eula: String? = null,
        val startVodFrom: Long? = null,
        val backgroundUrl: String? = null,
        val videoStats: List<VideoStat>? = null,
        val previewUrl: String? = null,
        val subscribeId: String? = null,
        val age18: Int? = null,
        val advertItems: List<AdvertItemImpl>? = null,
        val video: String? = null,
        val author_id: Int? = null,
        val access_token: String? = null,
        val authorization: String? = null,
        val preroll: List<AdvertItemImpl>? = null,
        val midroll: List<AdvertItemImpl>? = null,
        val postroll: List<AdvertItemImpl>? = null,
    ) : PlayOptions {

        // Computed on each read from streamType and the first HLS entry, independent of the
        // live_type constructor parameter. Example: streamType null gives NotLive. A non-null
        // streamType with a first entry whose isDvr is true gives LiveWithDvr. A non-null
        // streamType with an empty hls list gives Live.
        val liveType: VideoLiveType
            get() = if (streamType == null) {
                VideoLiveType.NotLive
            } else if (liveStreams.hls.firstOrNull()?.isDvr == true) {
                VideoLiveType.LiveWithDvr
            } else {
                VideoLiveType.Live
            }

        // This and the following body properties are not constructor parameters.
        // kotlinx.serialization still reads and writes them because they have backing fields, but
        // @Parcelize does not, so a Video read from a Parcel holds these initial values.
        val trackSwitch: Track? = null

        // The JSON form of this string is handled by SubtitleActiveTrackSerializer, not the
        // default String serializer.
        @Serializable(with = SubtitleActiveTrackSerializer::class)
        val subtitleActiveTrack: String? = null

        val lockSwipes: Boolean? = null

        // Decoded and encoded through DeliveryParamSerializer.
        @Serializable(with = DeliveryParamSerializer::class)
        val deliveryParam: String? = null

        // Decoded and encoded through VideoGuidSerializer.
        @Serializable(with = VideoGuidSerializer::class)
        val videoGuid: String? = null

        val autoPlayState: Boolean? = null

        val liveStream: Boolean = false

        // The JSON value is converted by StartTimeSerializer before landing in this Long.
        @Serializable(with = StartTimeSerializer::class)
        val startTime: Long? = null

        val seasonId: Long? = null

        val hideParentalError: Boolean? = null

        val externalStats: Boolean? = null

        val knaMenu: Boolean? = null

        /**
         * The "stats" key, read through [stats].
         */
        val videoStatsList: List<VideoStat>? get() = stats

        // @EncodeDefault makes the encoder write this field even when it still equals HARDWARE,
        // which a default Json configuration would otherwise omit. This annotation is why the file
        // opts in to ExperimentalSerializationApi.
        @EncodeDefault
        val tgraphCodec: TgraphCodec = TgraphCodec.HARDWARE

        // The JSON names differ from the constant names: H265 is read and written as "hevc", and
        // H264 as "h264".
        enum class TgraphCodec {
            @SerialName("h264") H264,

            @SerialName("hevc") H265,

            @SerialName("hardware") HARDWARE,
        }

        // A JSON stats entry with every field optional, parcelled by hand rather than by
        // @Parcelize.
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
             * Order is body, name, start, count, delay, method, urlTemplate.
             * CREATOR.createFromParcel must read in this same sequence.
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

            /**
             * Same flag scheme for floats. Example: start = 1.5 writes int 1 then float 1.5, while
             * null writes a single int 0.
             */
            private fun Parcel.writeFloatOrNull(value: Float?) {
                if (value == null) writeInt(0)
                else {
                    writeInt(1)
                    writeFloat(value)
                }
            }

            companion object CREATOR : Parcelable.Creator<VideoStat> {
                /**
                 * Reads mirror writeToParcel: strings directly, and the three numbers through the
                 * flag-aware readers below.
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

                /**
                 * A zero flag means nothing else was written for this value, so no second int is
                 * consumed.
                 */
                private fun Parcel.readIntOrNull(): Int? {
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

        // A marker with no fields; it serializes to an empty JSON object and writes nothing to the
        // Parcel.
        @Serializable
        @Parcelize
        class Track : Parcelable

        // All fields are non-null and required in JSON, and a hand-written Parcelable carries them
        // in declaration order.
        @Serializable
        data class Author(
            val id: Int,
            val url: String,
            val name: String,

            @SerialName("avatar_url")
            val avatarUrl: String,
        ) : Parcelable {

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(id)
                parcel.writeString(url)
                parcel.writeString(name)
                parcel.writeString(avatarUrl)
            }

            override fun describeContents(): Int = 0

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Author> = Creator()
            }

            class Creator : Parcelable.Creator<Author> {

                /**
                 * Each string is read with !!, so a parcel holding null at any of these positions
                 * throws NullPointerException. Parcels written by writeToParcel above always hold
                 * non-null values here.
                 */
                override fun createFromParcel(parcel: Parcel): Author = Author(
                    id = parcel.readInt(),
                    url = parcel.readString()!!,
                    name = parcel.readString()!!,
                    avatarUrl = parcel.readString()!!,
                )

                override fun newArray(size: Int): Array<Author?> = arrayOfNulls(size)
            }
        }

        // A subtitle track, parcelled by hand. The JSON keys for id and displayLang differ from
        // the property names.
        @Serializable
        data class Caption(
            @SerialName("sub_id")
            val id: Int,

            val format: String,

            @SerialName("langTitle")
            val displayLang: String,

            val file: String,

            @SerialName("is_autogenerated")
            val isAutogenerated: Boolean = false,

            @SerialName("code")
            val langCode: String?,
        ) : Parcelable {

            /**
             * A getter with no backing field, so it is neither serialized nor parcelled. Example:
             * format "srt" gives "application/x-subrip", "vtt" gives "text/vtt", and any other
             * format, including "SRT", gives null.
             */
            val mimeType: String? get() = when (format) {
                "srt" -> "application/x-subrip"
                "vtt" -> "text/vtt"
                else -> null
            }

            /**
             * The Boolean travels as int 1 or 0, read back as true for any non-zero value.
             * langCode may be null because writeString accepts null.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(id)
                parcel.writeString(format)
                parcel.writeString(displayLang)
                parcel.writeString(file)
                parcel.writeInt(if (isAutogenerated) 1 else 0)
                parcel.writeString(langCode)
            }

            override fun describeContents(): Int = 0

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Caption> = Creator()
            }

            class Creator : Parcelable.Creator<Caption> {

                /**
                 * format, displayLang and file are forced non-null with !!, matching their
                 * non-null types; langCode is read without that check.
                 */
                override fun createFromParcel(parcel: Parcel): Caption = Caption(
                    id = parcel.readInt(),
                    format = parcel.readString()!!,
                    displayLang = parcel.readString()!!,
                    file = parcel.readString()!!,
                    isAutogenerated = parcel.readInt() != 0,
                    langCode = parcel.readString(),
                )

                override fun newArray(size: Int): Array<Caption?> = arrayOfNulls(size)
            }
        }

        // A video category whose nullable Int and Boolean fields need presence flags in the
        // Parcel.
        @Serializable
        public data class Category(
            public val id: Int? = null,
            @SerialName("category_url") public val url: String? = null,
            public val name: String? = null,
            @SerialName("for_kids") public val forKids: Boolean? = null,
            @SerialName("short_name") public val shortName: String? = null,
        ) : Parcelable {
            override fun describeContents(): Int = 0

            /**
             * Example: id = 5 writes ints 1 and 5, while id = null writes only 0. forKids = false
             * writes 1 then 0, and forKids = null writes only 0.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(if (id == null) 0 else 1)
                id?.let { dest.writeInt(it) }
                dest.writeString(url)
                dest.writeString(name)
                dest.writeInt(if (forKids == null) 0 else 1)
                forKids?.let { dest.writeInt(if (it) 1 else 0) }
                dest.writeString(shortName)
            }

            public companion object {
                @JvmField
                public val CREATOR: Parcelable.Creator<Category> = object :
                        Parcelable.Creator<Category> {
                    // Each flag int is read first, and the value int only when the flag is
                    // non-zero. Reordering the arguments would break this pairing, because Kotlin
                    // evaluates them left to right.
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

        // One HLS entry. The first entry's isDvr decides between Live and LiveWithDvr in liveType.
        @Serializable
        public data class LiveStreamInfo(
            public val url: String,
            @SerialName("is_dvr") public val isDvr: Boolean,
            @SerialName("is_audio") public val isAudio: Boolean,
            @SerialName("is_video") public val isVideo: Boolean,
        ) : Parcelable {
            override fun describeContents(): Int = 0

            /**
             * The three booleans are written as ints 1 or 0, after the URL.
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
                    // url uses !!, so a null string at that position throws; the flags are true
                    // for any non-zero int.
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

        // A plain class rather than a data class, so equality, hashing and toString are written
        // out below and depend only on hls.
        @Serializable
        class LiveStreams constructor(
            val hls: List<LiveStreamInfo> = emptyList()
        ) : Parcelable {

            override fun describeContents(): Int = 0

            /**
             * A size prefix lets the creator know how many entries follow. Each entry is written
             * by LiveStreamInfo itself.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(hls.size)
                hls.forEach { it.writeToParcel(dest, flags) }
            }

            /**
             * Two instances are equal when their hls lists are equal element by element, using
             * LiveStreamInfo's data-class equality.
             */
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
                 * Reads the count, then exactly that many entries through LiveStreamInfo.CREATOR.
                 * A count of 0 yields an empty list.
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

        // A named position in seconds. It is parcelable and java.io.Serializable, but it has no
        // kotlinx @Serializable, so it never appears in the JSON model.
        data class Segment constructor(val name: String, val fromPositionSec: Int): Parcelable, java.io.Serializable {

            override fun describeContents(): Int = 0

            /**
             * name, then fromPositionSec. The creator reads them back in this order and forces the
             * name non-null with !!.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(name)
                dest.writeInt(fromPositionSec)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Segment> = Creator()
            }

            class Creator : Parcelable.Creator<Segment> {
                override fun createFromParcel(parcel: Parcel): Segment {
                    return Segment(parcel.readString()!!, parcel.readInt())
                }

                override fun newArray(size: Int): Array<Segment?> = arrayOfNulls(size)
            }
        }

        // Wraps a segment list for the same two transports as Segment, and is not part of the JSON
        // model either.
        data class Segments(val segmentList: List<Segment>): Parcelable, java.io.Serializable {
            override fun describeContents(): Int = 0

            /**
             * The count is written first and each segment follows through Segment.writeToParcel.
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
                 * buildList(size) only sizes the list up front. The repeat loop consumes exactly
                 * the count written by writeToParcel.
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

        // A plain class, so equals, hashCode and toString are written out below and cover both
        // fields.
        @Serializable
        class Tag(
            val id: Int? = null,
            val name: String? = null
        ) : Parcelable {

            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                // A presence flag precedes the nullable id
                val id = id
                // Example: id = 7 writes ints 1 and 7, while id = null writes just 0. The creator
                // below relies on this shape.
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

            /**
             * Follows the usual 31-multiplier scheme, with 0 standing in for a null field.
             * Example: id = 2, name = null gives 31 * 2 + 0 = 62.
             */
            override fun hashCode(): Int {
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
                 * The flag decides whether a second int is read for id. The name is read as-is and
                 * may be null.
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

        // @Parcelize handles the Parcel form. JSON goes through AdParamsSerializer instead of the
        // generated serializer.
        @Parcelize
        @Serializable(with = AdParamsSerializer::class)
        class AdParams(
            val url: String? = null,
            val genreId: String? = null,
            val isShortsContent: Boolean = false
        ) : Parcelable

        // Parcelled by constant name rather than ordinal, so reordering the constants does not
        // change existing parcels. Renaming a constant does.
        enum class VideoType : Parcelable {
            Video,
            LiveUnthinkable;

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(name)
            }

            @Suppress("unused")
            companion object CREATOR : Parcelable.Creator<VideoType> {
                /**
                 * valueOf throws IllegalArgumentException for a name that is not a constant here,
                 * and !! throws if the string was null.
                 */
                override fun createFromParcel(parcel: Parcel): VideoType {
                    return VideoType.valueOf(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<VideoType?> {
                    return arrayOfNulls(size)
                }
            }
        }

        // The three states returned by liveType. It is also the type of the live_type constructor
        // parameter, whose default is NotLive.
        @Parcelize
        enum class VideoLiveType : Parcelable {
            NotLive, Live, LiveWithDvr;
        }

        // Missing JSON keys give empty strings for default and m3u8 rather than null. ov and video
        // stay null.
        @Parcelize
        @Serializable
        data class VideoBalancer(
            val default: String = "",
            val m3u8: String = "",
            val ov: Map<String, String?>? = null,
            val video: List<String>? = null,
        ) : Parcelable

        @Parcelize
        @Serializable
        data class Tv(
            val name: String? = null,
            val isTvShow: Boolean? = null,
            val seasonNumber: Int? = null,
        ) : Parcelable


        // @JvmField exposes each property as a public Java field with no getter. The JSON keys for
        // method and eventType are "method_str" and "ev_type".
        @Serializable
        @Parcelize
        data class VideoStatApi(
            @JvmField val name: String? = null,
            @JvmField val start: Float? = null,
            @JvmField val count: Int? = null,
            @JvmField val delay: Float? = null,
            @JvmField @SerialName("method_str") val method: String? = null,
            @JvmField @SerialName("ev_type") val eventType: String? = null,
            @JvmField val url: String? = null,
            @JvmField val payload: Map<String, String?>? = null,
        ) : Parcelable

        // Implements the ad SDK's AdvertItem with nullable fields, parcelled by hand with a
        // presence flag before every number.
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
            override fun describeContents(): Int {
                return 0
            }

            /**
             * Order is adtimeout, name, start, url_template, xmltimeout, count, delay, until_end.
             * Strings are written directly and every number is preceded by its flag. The creator
             * depends on this exact order.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.run {
                    if (adtimeout == null) {
                        writeInt(0 /* false */)
                    } else {
                        writeInt(1 /* true */)
                        writeFloat(adtimeout)
                    }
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
                /**
                 * Arguments are positional and evaluated left to right, so each flag is read
                 * immediately before its value. The last argument checks != 0 instead of == 0, but
                 * it gives the same result.
                 */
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

                /**
                 * Supplies the typed array Parcel needs when reading arrays of this type.
                 */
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

    /**
     * Настройки эфира.
     *
     * @param id ид.
     * @param description описание.
     * @param title название.
     * @param isOnline в эфире ли трансляция.
     */
    @Serializable
    @Parcelize
    data class Site(
        val id: Int,
        val description: String,
        val title: String,
        @SerialName("is_online")
        val isOnline: Boolean,
    ) : PlayOptions

    /**
     * Видео из плейлиста.
     *
     * @param id ид.
     * @param user пользователь.
     * @param isAdult 18+.
     * @param videoId ид видео.
     * @param author автор.
     * @param description описание.
     * @param site сайт.
     * @param thumbnailUrl ссылка на превью видео.
     * @param title название.
     * @param videoBalancer настройки видео.
     * @param tv телесериалы.
     * @param hasVideo содержит ли видео.
     * @param fts аналитика.
     * @param duration длительность медиапотока.
     * @param captions субтитры.
     * @param viewer состояние просмотра.
     */
    @Serializable
    @Parcelize
    data class PlaylistVideo(
        val id: Int,
        val user: User,
        @SerialName("adult") val isAdult: Boolean,
        @SerialName("video_id") val videoId: String,
        val description: String,
        val author: Video.Author,
        val site: Site?,
        @SerialName("thumbnail_url") val thumbnailUrl: String,
        val title: String,
        val videoBalancer: Video.VideoBalancer,
        val tv: Video.Tv?,
        @SerialName("has_video") val hasVideo: Boolean?,
        val fts: Long?,
        val duration: Long?,
        val captions: List<Video.Caption>,
        val viewer: Long?,
    ) : PlayOptions

    /**
     * Метаданные о медиапотоке видео.
     *
     * @param author автор.
     * @param baseUrl ссылка на плейлист.
     * @param videoGuid id видео.
     * @param parentVideoGuid id родительского видео.
     */
    @Serializable
    @Parcelize
    data class VideoEvent(
        val author: Video.Author,
        val baseUrl: String?,
        val videoGuid: String,
        val parentVideoGuid: String?,
    ) : PlayOptions

    /**
     * Метаданные о медиапотоке плейлиста.
     *
     * @param author автор.
     * @param count количество видео.
     * @param hasNextPage есть ли еще видео.
     * @param previous ид предыдущего видео.
     * @param results список видео.
     * @property duration общая длительность в секундах.
     * @param total всего видео.
     */
    @Serializable
    @Parcelize
    data class Playlist(
        val author: Video.Author,
        val count: Long,
        val hasNextPage: Boolean,
        val previous: Long?,
        val results: List<PlaylistVideo>,
        val duration: Long,
        val total: Long,
    ) : PlayOptions

    /** Пользователь. */
    @Serializable
    @Parcelize
    data class User(
        /** Ссылка на аватар.*/
        val avatarUrl: String,
        /** Ссылка на профиль пользователя.*/
        val userPageUrl: String,
        /** ник пользователя */
        val userName: String,
        val owner: Boolean,
    ) : Parcelable
}
