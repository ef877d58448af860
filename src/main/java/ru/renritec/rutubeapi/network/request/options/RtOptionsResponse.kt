/*
 * Gson models of the play options answer, with RtOptionsResponse as the root that nests the stream
 * balancer, live streams, captions, adverts and two statistics lists. Every field is nullable and
 * defaults to null, except a caption's file, which defaults to an empty string. Readers must
 * therefore expect any part of the answer to be absent. The nested types are java.io.Serializable,
 * so they can be kept or passed on as whole objects. The stat and stat_api lists differ in form:
 * stat is parsed straight into RtOptionsStat, while stat_api is parsed into the plain
 * RtOptionsApiStatDto.
 */
package ru.renritec.rutubeapi.network.request.options

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse
import ru.renritec.rutubeapi.network.request.options.stat.RtOptionsApiStatDto
import ru.renritec.rutubeapi.network.request.options.stat.RtOptionsStat

/**
 * The answer of `play/options/{videoHash}/`: where and how to play a video.
 */
class RtOptionsResponse(
    @SerializedName("video_balancer") val videoBalancer: RtVideoBalancer? = null,
    @SerializedName("live_streams") val liveStreams: RtLiveStreams? = null,
    @SerializedName("captions") val captions: List<RtVideoCaptions>? = null,
    @SerializedName("drm_token") val drmToken: String? = null,
    @SerializedName("detail") val rtOptionsDetail: RtOptionsDetail? = null,
    @SerializedName("advert") val advert: List<RtOptionsAdvert>? = null,
    @SerializedName("view_id") val viewId: String? = null,
    @SerializedName("fts") val fts: Long? = null,
    @SerializedName("viewer") val viewer: String? = null,
    @SerializedName("referer") val referer: String? = null,
    @SerializedName("stat") val stat: List<RtOptionsStat>? = null,
    @SerializedName("stat_api") val statApi: List<RtOptionsApiStatDto>? = null,
    @SerializedName("views_history") val viewsHistory: String? = null,
    @SerializedName("yast") val yast: String? = null,
    @SerializedName("yast_live_online") val yastLiveOnline: String? = null,
) : BaseJsonResponse()

/** Stream URLs of an on-demand video: HLS and, for protected videos, DASH with DRM. */
data class RtVideoBalancer(
    @SerializedName("m3u8") val m3u8: String? = null,
    @SerializedName("drm_dash") val drmDash: String? = null,
) : Serializable

/**
 * Live stream variants under the hls key; both the list and each entry's fields may be null.
 */
data class RtLiveStreams(
    @SerializedName("hls") val hls: List<RtLiveStream>? = null,
) : Serializable

/**
 * One HLS live URL; isDvr stays null when is_dvr is missing, so test it with == true rather than
 * as a plain Boolean.
 */
data class RtLiveStream(
    @SerializedName("url") val url: String? = null,
    @SerializedName("is_dvr") val isDvr: Boolean? = null,
) : Serializable

/** An advert slot: its name and the URL template of its ad requests. */
data class RtOptionsAdvert(
    @SerializedName("name") val name: String? = null,
    @SerializedName("url_template") val urlTemplate: String? = null,
) : Serializable

/** A subtitle file of the video. */
data class RtVideoCaptions(
    @SerializedName("file") val file: String = "",
    @SerializedName("langTitle") val langTitle: String? = null,
    @SerializedName("code") val code: String? = null,
    @SerializedName("subId") val subId: Int? = null,
) : Serializable
