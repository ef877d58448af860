package ru.renritec.player.playoptionsprovider

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.renritec.player.playoptionsprovider.serializer.PlayOptionsSerializer

/**
 * Метаданные для воспроизведения медиапотока.
 */
@Serializable(with = PlayOptionsSerializer::class)
sealed interface PlayOptions : Parcelable {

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
        val isAdult: Boolean,
        @SerialName("video_id")
        val videoId: String,
        val drmToken: String?,
        val description: String,
        val liveStreams: LiveStreams,
        @SerialName("stream_type")
        val streamType: String?,
        @SerialName("thumbnail_url")
        val thumbnailUrl: String,
        val title: String,
        val videoBalancer: VideoBalancer,
        val captions: List<Caption>,
        val tv: Tv?,
        @SerialName("has_video")
        val hasVideo: Boolean?,
        val fts: Long?,
        val duration: Long?,
        val yast: String?,
        val yastLiveOnline: String?,
        val referer: String?,
        val viewer: Long?,
        val viewId: String?,
        val tags: List<Tag>?,
        val stats: List<VideoStat>,
        val statsApi: List<VideoStatApi>?,
        val category: Category?,
        val viewsHistory: String?,
        val remoteOriginType: String?,
        val httpStatusCode: Int?,
        val advert: List<AdvertItemImpl>?,
    ) : PlayOptions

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
        val author: Author,
        val site: Site?,
        @SerialName("thumbnail_url") val thumbnailUrl: String,
        val title: String,
        val videoBalancer: VideoBalancer,
        val tv: Tv?,
        @SerialName("has_video") val hasVideo: Boolean?,
        val fts: Long?,
        val duration: Long?,
        val captions: List<Caption>,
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
        val author: Author,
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
        val author: Author,
        val count: Long,
        val hasNextPage: Boolean,
        val previous: Long?,
        val results: List<PlaylistVideo>,
        val duration: Long,
        val total: Long,
    ) : PlayOptions

    /**
     * Автор канала.
     *
     * @param title название канала.
     */
    @Serializable
    @Parcelize
    data class Author(
        val title: String
    ) : Parcelable

    /**
     * Диалоги.
     *
     * @param lang язык диалога.
     * @param url ссылка на файл.
     * @param hash хеш.
     */
    @Serializable
    @Parcelize
    data class Caption(
        val lang: String,
        val url: String,
        val hash: String?,
    ) : Parcelable

    /**
     * Тэг.
     *
     * @param id ид.
     * @param name имя.
     */
    @Serializable
    @Parcelize
    data class Tag(
        val id: Long,
        val name: String,
    ) : Parcelable

    /**
     * Категории видео.
     *
     * @param id Ид.
     * @param name Название.
     */
    @Serializable
    @Parcelize
    data class Category(
        val id: Int,
        val name: String,
    ) : Parcelable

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

    /**
     * Телесериалы.
     *
     * @param isTvShow - Является ли видео сериалом.
     * @param seasonNumber - Номер сезона.
     */
    @Serializable
    @Parcelize
    data class Tv(
        val isTvShow: Boolean,
        val seasonNumber: Int,
    ) : Parcelable

    /**
     * Параметры эфира.
     *
     * @param hls ссылка на медиапоток hls.
     * @param m3u8 ссылка на медиапоток m3u8.
     * @param dash ссылка на медиапоток dash.
     * @param archive параметр опроса архива эфира.
     */
    @Serializable
    @Parcelize
    class LiveStreams(
        val hls: String?,
        val m3u8: String?,
        val dash: String?,
        val archive: Long,
    ) : Parcelable

    /**
     * Параметры для получения поправок.
     *
     * @param ov параметры видео для расчета [yast].
     * @param video ссылка на медиапоток.
     */
    @Serializable
    @Parcelize
    data class VideoBalancer(
        val ov: Map<String, String?>?,
        val video: List<String>?,
    ) : Parcelable

    /**
     * Счетчик по типу.
     *
     * @param url ссылка.
     * @param href ссылка (альтернатива).
     * @param type тип счетчика.
     * @param count кол-во.
     * @param payload дополнительные данные.
     */
    @Serializable
    @Parcelize
    data class VideoStat(
        val url: String?,
        val href: String?,
        val type: String?,
        val count: Long?,
        val payload: Map<String, String?>?,
    ) : Parcelable

    /**
     * Рекламный блок в плеере.
     *
     * @param duration продолжительность в секундах.
     * @param offset начало отображения (offset в секундах).
     */
    @Serializable
    @Parcelize
    data class AdvertItemImpl(
        val duration: Long?,
        @SerialName("spot")
        val offset: Long?,
    ) : AdvertItem, Parcelable

    /**
     * Счетчики.
     *
     * @param url ссылка.
     * @param payload дополнительные данные.
     */
    @Serializable
    @Parcelize
    data class VideoStatApi(
        val url: String?,
        val payload: Map<String, String?>?,
    ) : Parcelable
}
