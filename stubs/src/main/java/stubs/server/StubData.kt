// The stand-in server's data set (resources under stubserver/) and the per-user state that requests change.
package stubs.server

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

@Serializable
internal class Channel(
    val id: Int,
    val name: String,
    val description: String,
    val subscribers: Int,
    val official: Boolean,
)

@Serializable
internal class Named(val id: Int, val name: String)

@Serializable
internal class SerialPlace(val season: Int, val episode: Int)

@Serializable
internal class Video(
    val id: String,
    val title: String,
    val description: String,
    val channel: Int,
    val category: Int,
    val tags: List<Int> = emptyList(),
    val duration: Int,
    val hits: Long,
    val created: String,
    val image: String,
    val live: Boolean = false,
    val adult: Boolean = false,
    val kids: Boolean = false,
    val age: Int = 0,
    val paid: String? = null,
    val serial: SerialPlace? = null,
    val chapters: JsonArray? = null,
    val subtitles: JsonArray? = null,
    val schedule: JsonArray? = null,
    val starts: String? = null, // not out yet: its publication (the description's future_publication)
    val ended: Boolean = false, // a live stream that is over: no stream, its options say so
)

@Serializable
internal class Playlist(val id: Int, val title: String, val channel: Int, val pinned: Boolean, val videos: List<String>)

@Serializable
internal class Catalog(
    val channels: List<Channel>,
    val categories: List<Named>,
    val tags: List<Named>,
    val videos: List<Video>,
    val playlists: List<Playlist>,
)

@Serializable
internal class Row(
    val id: Int,
    val name: String,
    val url: String,
    val model: String? = null,
    val object_id: String? = null,
    val inline: Boolean = false,
    val style: String? = null,
)

@Serializable
internal class ShowcaseTab(val id: Int, val name: String, val slug: String, val rows: List<Row>)

@Serializable
internal class Showcase(val id: Int, val name: String, val title: String, val tabs: List<ShowcaseTab>)

@Serializable
internal class Showcases(val showcases: List<Showcase>)

@Serializable
internal class AccountData(val id: Int, val name: String, val email: String, val phone: String, val password: String?)

@Serializable
internal class Product(val id: Long, val productCode: String, val name: String, val description: String, val price: Int, val paidBy: List<Int>)

@Serializable
internal class Config(
    val accounts: List<AccountData>,
    val products: List<Product>,
    val remoteConfig: Map<String, String>,
    val pages: Map<String, String>,
    val advertDisable: Map<String, String>,
    val autocomplete: List<String>,
)

/** One signed-in (or signing-up) account and what its requests changed. */
/** A video uploaded through an upload session: its data, then the file's name and the bytes saved ("created" until then). */
internal class Upload(val sid: String, val video: String) {
    var title = ""
    var name = ""
    var saved = 0L
    var state = "created"
}

internal class Account(val id: Int, var name: String, var email: String?, var phone: String?, var password: String?) {
    val subscriptions = LinkedHashMap<Int, String>() // channel id -> subscription type
    val watchLater = ArrayList<String>() // newest first
    val savedPlaylists = LinkedHashSet<Int>()
    val history = LinkedHashMap<String, Int>() // video id -> position, last watched last
    val historyAt = HashMap<String, Long>() // video id -> when its position was set (epoch seconds)
    val reactions = HashMap<String, Boolean>() // video id -> positive
    val ratings = HashSet<String>()
    val products = HashSet<String>()
    var promoAgreed: Boolean? = null
    var agreements = false

    fun matches(login: String) = login.equals(email, true) || digits(login) == digits(phone)
}

internal class Otp(val code: String, val sentAt: Long)

internal class QrCode(val deviceCode: String, val userCode: String, val expiresAt: Long, var accountId: Int? = null)

internal fun digits(s: String?) = s?.filter { it.isDigit() }?.let { if (it.length == 11 && it[0] == '8') "7" + it.drop(1) else it }

internal object Res {
    private val json = Json { ignoreUnknownKeys = true }

    fun bytes(name: String): ByteArray? =
        StubServer::class.java.getResourceAsStream("/stubserver/$name")?.use { it.readBytes() }

    inline fun <reified T> load(name: String): T = json.decodeFromString(bytes(name)!!.decodeToString())
}

/** Builds a JSON tree from plain values: maps, lists, strings, numbers, booleans, null and JsonElement. */
internal fun j(v: Any?): JsonElement = when (v) {
    null -> JsonNull
    is JsonElement -> v
    is String -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is Map<*, *> -> JsonObject(v.entries.associate { it.key.toString() to j(it.value) })
    is Iterable<*> -> JsonArray(v.map { j(it) })
    else -> JsonPrimitive(v.toString())
}

internal fun obj(vararg p: Pair<String, Any?>) = JsonObject(p.associate { it.first to j(it.second) })

/** The JSON shapes the app's models parse, built from the data set for one server address and one user. */
internal class Views(private val data: Catalog, private val products: List<Product>, private val base: String, private val user: Account?) {
    val api = "${base}api/"

    fun img(name: String) = "${base}static/img/$name.png"
    fun channel(id: Int) = data.channels.first { it.id == id }
    fun channelUrl(id: Int) = "${api}video/person/$id/"
    fun subscriptionUrl(id: Int) = "${api}subscription/card/userchannel/$id"
    fun subscribers(c: Channel, users: Collection<Account>) = c.subscribers + users.count { c.id in it.subscriptions }

    fun author(c: Channel) = obj(
        "id" to c.id, "name" to c.name, "title" to c.name, "avatar_url" to img("avatar"), "site_url" to "${base}channel/${c.id}/",
        "url" to channelUrl(c.id), "is_official" to c.official,
    )

    fun video(v: Video): JsonObject {
        val c = channel(v.channel)
        val category = data.categories.firstOrNull { it.id == v.category }
        return obj(
            "id" to v.id, "video_id" to v.id, "title" to v.title, "video_title" to v.title, "name" to v.title, "description" to v.description,
            "duration" to v.duration, "hits" to v.hits, "views" to v.hits, "created_ts" to v.created, "publication_ts" to v.created,
            "thumbnail_url" to img(v.image), "video_thumbnail_url" to img(v.image), "video_duration" to v.duration, "picture" to img(v.image),
            "video_url" to "${base}video/${v.id}/",
            "site_url" to "${base}video/${v.id}/", "absolute_url" to "${base}video/${v.id}/", "author" to author(c),
            "feed_name" to c.name, "feed_url" to channelUrl(c.id),
            "subscription_url" to subscriptionUrl(c.id), "embed_url" to "${base}play/embed/${v.id}",
            "category" to category?.let {
                obj("id" to it.id, "name" to it.name, "short_name" to it.name, "for_kids" to v.kids, "category_url" to "${api}video/category/${it.id}/")
            },
            "tags" to data.tags.filter { it.id in v.tags }.map { obj("id" to it.id, "name" to it.name) },
            "is_adult" to v.adult, "is_livestream" to v.live, "is_official" to c.official, "is_hidden" to false,
            "is_audio" to false, "is_paid" to (v.paid != null), "product_id" to products.firstOrNull { it.productCode == v.paid }?.id, "is_kids" to v.kids, "is_deleted" to false,
            "is_locked" to false, "is_original_content" to true, "kind_sign_for_user" to false, "action_reason" to obj("id" to 0, "name" to ""),
            "origin_type" to "rtb", "stream_type" to if (v.live) "live" else "vod", "pg_rating" to obj("age" to v.age, "logo" to ""),
            "season" to v.serial?.season, "episode" to v.serial?.episode,
            "view_position" to user?.history?.get(v.id), "future_publication" to v.starts,
        )
    }

    fun channelCard(c: Channel, users: Collection<Account>) = obj(
        "id" to c.id, "name" to c.name, "title" to c.name, "description" to c.description, "picture" to img("avatar"),
        "avatar_url" to img("avatar"), "icon" to img("avatar"), "resource_icon" to img("avatar"), "site_url" to "${base}channel/${c.id}/", "url" to "${base}channel/${c.id}/",
        "content" to channelUrl(c.id), "feed_url" to channelUrl(c.id), "absolute_url" to "${base}channel/${c.id}/", "subscription_url" to subscriptionUrl(c.id),
        "subscription_type" to user?.subscriptions?.get(c.id), "is_subscribed" to (user?.subscriptions?.containsKey(c.id) == true),
        "subscribers_count" to subscribers(c, users), "is_official" to c.official,
        "videos_count" to data.videos.count { it.channel == c.id },
        "appearance" to obj("avatar_image" to img("avatar"), "cover_image" to img("banner")),
    )

    fun playlist(p: Playlist, users: Collection<Account>) = obj(
        "id" to p.id, "title" to p.title, "name" to p.title, "description" to "Плейлист канала ${channel(p.channel).name}",
        "user_id" to p.channel, "author" to author(channel(p.channel)), "videos_count" to p.videos.size,
        "thumbnail_url" to img(data.videos.first { it.id == p.videos.first() }.image), "created_ts" to "2026-10-01T00:00:00",
        "last_modified_ts" to "2026-12-01T00:00:00", "total_views" to p.videos.sumOf { id -> data.videos.first { it.id == id }.hits },
        "author_sort_order" to "default", "is_official" to channel(p.channel).official, "kind_sign_for_user" to false,
        "favorite_created_ts" to "2026-12-01T00:00:00", "is_reborn_channel" to false,
        "url" to "${api}v2/playlist/custom/${p.id}/videos/", "videos_url" to "${api}v2/playlist/custom/${p.id}/videos/",
        "is_favorite" to (user?.savedPlaylists?.contains(p.id) == true),
        "favorite_count" to users.count { p.id in it.savedPlaylists },
    )
}
