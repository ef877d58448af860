package ru.renritec.player.playoptionsprovider

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import ru.renritec.player.playoptionsprovider.serializer.PlayOptionsSerializer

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
         * Only the first language is used. A null or empty list gives null here.
         */
        @Transient
        val firstLanguage: OptionsLanguage? = languages?.getOrNull(0)

        /**
         * The first matching branch wins, so name checks beat description checks, and a
         * description containing both "tillstart" and "startdate" becomes TimerByTillStart. With
         * no first language and no matching name or id, the type is Unknown.
         */
        @Transient
        val type = when {
            name == "default_does_not_exists_video" -> StubType.VideoNotFound
            name == "age_restrictions_18" -> StubType.AgeRestriction
            name == "stream_access_fail" -> StubType.UserBlock
            name == "stream_yet_finished" || id == 289L -> StubType.StreamEnded
            firstLanguage?.description?.contains("tillstart") == true -> StubType.TimerByTillStart
            firstLanguage?.description?.contains("startdate") == true -> StubType.TimerByStartDate
            else -> StubType.Unknown
        }

        /**
         * The title is set only when both title and subtitle are non-blank. Otherwise it stays
         * empty and the single text shows as the subtitle.
         */
        @Transient
        val title = firstLanguage?.takeIf { !it.title.isNullOrBlank() && !it.subtitle.isNullOrBlank() }?.title
            .orEmpty()

        @Transient
        val videoId = failedVideoId.orEmpty()

        /**
         * The subtitle falls back to the description, then the title, and finally "".
         */
        @Transient
        val subtitle = when {
            firstLanguage?.title.isNullOrBlank().not() && firstLanguage?.subtitle.isNullOrBlank().not() -> firstLanguage?.subtitle
            firstLanguage?.description.isNullOrBlank().not() -> firstLanguage?.description
            else -> firstLanguage?.title
        }.orEmpty()
    }

    @Parcelize
    @Serializable
    data class Failed(
        @SerialName("failed_video_id")
        val videoId: String,
        @SerialName("http_status_code")
        val httpStatusCode: Int? = null,
    ) : PlayOptions

    companion object {

        fun serializer(): KSerializer<PlayOptions> = PlayOptionsSerializer
    }
}
