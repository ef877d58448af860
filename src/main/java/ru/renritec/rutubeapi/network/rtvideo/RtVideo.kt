/*
 * Holds one video as a fixed hash plus mutable, mostly nullable metadata, and converts it to and
 * from other models. A video is built from a NextVideo by fromNextVideo, or copied by getCopy.
 * Missing fields can then be filled from a description response, the result checked with isValid,
 * and the video turned into an RtResourceResult by toResource. Identity rests on videoHash alone,
 * so two instances with different metadata are equal and share a hash code.
 */
package ru.renritec.rutubeapi.network.rtvideo

import java.io.Serializable
import ru.renritec.multiplatform.shared.video.nextvideo.models.NextVideo
import ru.renritec.rutubeapi.network.request.resource.RtAgeRatingResponse
import ru.renritec.rutubeapi.network.request.resource.RtResourceAuthor
import ru.renritec.rutubeapi.network.request.resource.RtResourceResult
import ru.renritec.rutubeapi.network.request.video.RtVideoDescriptionResponse
import ru.renritec.rutubeapi.network.request.video.RtVideoLiveType

/**
 * Equality, hashing and text output are overridden, but the generated copy() still copies every
 * constructor field. Because hashCode reads only the val videoHash, changing the var fields never
 * alters an instance's hash.
 */
data class RtVideo(
    val videoHash: String,
    var startProgress: Float? = null,
    var startSeconds: Float? = null,

    var title: String? = null,
    var author: String? = null,
    var authorId: Int? = null,
    var isOfficial: Boolean? = null,
    var hits: Long? = null,
    var created: String? = null,
    var duration: Int? = null,
    var previewUrl: String? = null,
    var isClub: Boolean? = null,
    var isClassic: Boolean? = null,
    var product: Int? = null,
    var seasonUrl: String? = null,

    var optionsParams: Map<String, String> = mapOf(),
    var pepper: String? = null,
    var rtVideoLiveType: RtVideoLiveType? = RtVideoLiveType.NONE,
    /**
     * Признак зрелости контента
     */
    var pgRating: RtAgeRatingResponse? = null,
    var trackId: Int? = 0,
    var referer: String? = "",
    var fromPush: Boolean = false,
    var originType: String? = null,
    var thumbnailUrl: String? = null,
    val isDownloadedVideo: Boolean = false,
    val streamType: String? = null,
    val isAudio: Boolean? = null
) : Serializable {
    /**
     * rtVideoLiveType is a nullable var despite its NONE default, so an explicit null is read here
     * as NONE.
     */
    val videoLiveType: RtVideoLiveType
        get() = rtVideoLiveType ?: RtVideoLiveType.NONE
    /**
     * Only LIVE counts as live; every other type, including a null read as NONE, gives false.
     */
    val isLive: Boolean
        get() = videoLiveType == RtVideoLiveType.LIVE

    override fun equals(other: Any?): Boolean {
        return if(other is RtVideo) this.videoHash == other.videoHash
        else false
    }

    override fun hashCode(): Int = videoHash.hashCode()

    /**
     * Fills only gaps and never overwrites a present value: strings that are null or empty, and
     * numbers that are null or 0. For example, duration 0 takes description.duration, while
     * duration 120 is kept. A replacement may itself be null, as with author?.name, leaving the
     * gap open.
     */
    fun fullFillFromVideoDescriptionResponse(description: RtVideoDescriptionResponse) {
        if (title.isNullOrEmpty()) {
            title = description.title
        }

        if (author.isNullOrEmpty()) {
            author = description.author?.name
        }

        // Null and 0 are treated alike here, and again for authorId below.
        if ((duration ?: 0) == 0) {
            duration = description.duration
        }

        if (previewUrl.isNullOrEmpty()) {
            previewUrl = description.thumbnailUrl
        }

        if ((authorId ?: 0) == 0) {
            authorId = description.author?.id
        }
    }

    fun isRtb() = originType == "rtb"

    fun isShorts() = originType == "rshorts"

    /**
     * Counts how many of previewUrl, title, author and duration are present, with strings
     * non-empty and duration above 0. For example, title "A" plus duration 30 gives 2, which is
     * valid, while title alone gives 1, which is not.
     */
    fun isValid(): Boolean {
        // отсеиваем невалидное видео с недостаточным количеством полей,
        // убеждаясь, что ответ содержит хотя бы 2 поля из 4 нижеприведенных
        var counter = 0

        previewUrl?.takeIf { it.isNotEmpty() }?.also { counter++ }
        title?.takeIf { it.isNotEmpty() }?.also { counter++ }
        author?.takeIf { it.isNotEmpty() }?.also { counter++ }
        duration?.takeIf { it > 0 }?.also { counter++ }

        return counter >= 2
    }

    /**
     * previewUrl, not the thumbnailUrl field, becomes the resource thumbnail, and created fills
     * both created and createdTs. Playback state such as startProgress, trackId and referer is not
     * carried over.
     */
    fun toResource(): RtResourceResult {
        val videoResource = RtResourceResult(
            originType = originType,
            author = RtResourceAuthor(id = authorId, name = author),
            name = title,
            created = created,
            createdTs = created,
            pepper = pepper,
            isLivestream = isLive,
            duration = duration,
            thumbnailUrl = previewUrl,
            hits = hits,
            pgRating = pgRating,
            isOfficial = isOfficial,
        )

        return videoResource
    }

    /**
     * authorId, thumbnailUrl, isDownloadedVideo, streamType and isAudio are left out of this text.
     */
    override fun toString(): String {
        return "RtVideo(videoHash = $videoHash," +
                "startProgress = $startProgress," +
                "startSeconds = $startSeconds," +
                "title = $title," +
                "author = $author," +
                "is_official = $isOfficial," +
                "hits = $hits," +
                "created = $created," +
                "duration = $duration," +
                "preview_url = $previewUrl," +
                "is_club = $isClub," +
                "is_classic = $isClassic," +
                "product = $product," +
                "season_url = $seasonUrl," +
                "optionsParams = $optionsParams," +
                "pepper = $pepper," +
                "rtVideoLiveType = $rtVideoLiveType," +
                "pg_rating = $pgRating," +
                "track_id = $trackId," +
                "referer = $referer," +
                "fromPush = $fromPush," +
                "originType = $originType)"
    }

    companion object {
        /**
         * A null input gives null. isLivestream maps to LIVE only when it is true, and to NONE
         * when it is false or null. The source thumbnail fills both previewUrl and thumbnailUrl,
         * and authorId keeps its null default.
         */
        fun fromNextVideo(video: NextVideo?): RtVideo? {
            if (video == null) {
                return null
            }
            return RtVideo(videoHash = video.id,
                title = video.title,
                author = video.authorName,
                hits = video.hits,
                created = video.createdTs,
                duration = video.duration,
                previewUrl = video.thumbnailUrl,
                rtVideoLiveType = if (video.isLivestream == true) RtVideoLiveType.LIVE else RtVideoLiveType.NONE,
                fromPush = false,
                originType = video.originType,
                thumbnailUrl = video.thumbnailUrl,
                isDownloadedVideo = false)
        }

        /**
         * Copies field by field with these differences: isDownloadedVideo is forced to false,
         * streamType and isAudio fall back to their defaults, and a null live type becomes NONE
         * through videoLiveType. optionsParams is passed as the same map reference.
         */
        fun getCopy(video: RtVideo?): RtVideo? {
            if (video == null) {
                return null
            } else {
                return RtVideo(
                    videoHash = video.videoHash,
                    startProgress = video.startProgress,
                    startSeconds = video.startSeconds,
                    title = video.title,
                    author = video.author,
                    isOfficial = video.isOfficial,
                    hits = video.hits,
                    created = video.created,
                    duration = video.duration,
                    previewUrl = video.previewUrl,
                    isClub = video.isClub,
                    isClassic = video.isClassic,
                    product = video.product,
                    seasonUrl = video.seasonUrl,
                    optionsParams = video.optionsParams,
                    pepper = video.pepper,
                    rtVideoLiveType = video.videoLiveType,
                    pgRating = video.pgRating,
                    trackId = video.trackId,
                    referer = video.referer,
                    authorId = video.authorId,
                    fromPush = video.fromPush,
                    originType = video.originType,
                    thumbnailUrl= video.thumbnailUrl,
                    isDownloadedVideo = false,
                )
            }
        }
    }
}
