// The stand-in server's content answers (showcases, channels, videos, player) and the signed-in user's things.
package stubs.server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

private fun Row.json(api: String, i: Int) = obj(
    "id" to id, "content_type" to obj("id" to 1, "app_label" to "feeds", "model" to (model ?: "feedsource")),
    "object_id" to (object_id ?: url.trim('/').replace('/', '_')), "order_number" to i, "url" to api + url,
    "inline_widget" to inline, "name" to name, "extra_params" to obj("name" to name, "position" to i, "style" to style),
)

private fun tab(id: Int, name: String, slug: String, i: Int, rows: List<JsonObject>) = obj(
    "id" to id, "name" to name, "slug" to slug, "sort" to "", "order_number" to i, "link" to null,
    "resources" to rows, "brandings" to emptyList<Any>(), "images" to emptyList<Any>(),
)

private fun String.has(q: String) = contains(q, ignoreCase = true)

internal fun StubServer.content(c: Call): Reply? {
    val v = views(c)
    val users = accounts
    fun videos(list: List<Video>) = list.map { v.video(it) }
    val newest = catalog.videos.sortedByDescending { it.created }

    c.at("feeds/*")?.let { (name) ->
        val s = showcases.showcases.firstOrNull { it.name == name } ?: throw Fail(404, obj("detail" to "Not found."))
        return json(
            obj(
                "id" to s.id, "name" to s.title, "slug" to s.name, "title" to s.title, "feed_name" to s.title, "content" to null,
                "picture" to v.img("banner"),
                "tabs" to s.tabs.mapIndexed { i, t -> tab(t.id, t.name, t.slug, i, t.rows.mapIndexed { k, r -> r.json(v.api, k) }) },
            ),
        )
    }
    // A channel: its card and tabs (videos, playlists, info) with the first page of its videos.
    c.at("video/person/*")?.let { (id) ->
        val ch = catalog.channels.firstOrNull { it.id.toString() == id } ?: throw Fail(404)
        val rows = listOf(
            Row(ch.id * 10 + 1, "Видео", "video/person/${ch.id}/?ordering=-created_ts", style = "grid"),
            Row(ch.id * 10 + 2, "Плейлисты", "playlist/user/${ch.id}/", style = "grid"),
            Row(ch.id * 10 + 3, "Инфо", "profile/user/${ch.id}", model = "description", object_id = "description"),
        )
        val tabs = rows.mapIndexed { i, r -> tab(r.id, r.name, r.name.lowercase(), i, listOf(r.json(v.api, 0))) }
        return page(c, videos(newest.filter { it.channel == ch.id }), JsonObject(v.channelCard(ch, users) + obj("tabs" to tabs)))
    }
    c.at("metainfo/person/*")?.let { (id) ->
        val ch = catalog.channels.firstOrNull { it.id.toString() == id } ?: throw Fail(404)
        return json(JsonObject(v.channelCard(ch, users) + obj("can_subscribe" to true, "biography" to ch.description, "related_showcase" to null)))
    }
    // A TV show: a catalog category as a project, its videos as the content feed.
    c.at("metainfo/tv/*")?.let { (id) ->
        val cat = catalog.categories.firstOrNull { it.id.toString() == id } ?: throw Fail(404)
        return json(
            obj(
                "id" to cat.id, "name" to cat.name, "title" to cat.name, "description" to "Все видео раздела «${cat.name}».",
                "content" to "${v.api}video/category/${cat.id}/", "picture" to v.img("banner"), "absolute_url" to "${c.base}metainfo/tv/${cat.id}/",
                "appearance" to obj("avatar_image" to v.img("avatar"), "cover_image" to v.img("banner")),
            ),
        )
    }
    c.at("profile/user/*")?.let { (id) ->
        val ch = catalog.channels.firstOrNull { it.id.toString() == id } ?: throw Fail(404)
        return json(
            JsonObject(
                v.channelCard(ch, users) + obj(
                    "video_count" to catalog.videos.count { it.channel == ch.id },
                    "hits" to catalog.videos.filter { it.channel == ch.id }.sumOf { it.hits }, "date_joined" to "2025-01-15T10:00:00",
                ),
            ),
        )
    }
    if (c.at("metainfo/channels") != null) return page(c, catalog.channels.map { v.channelCard(it, users) })
    c.at("playlist/user/*")?.let { (id) -> return page(c, catalog.playlists.filter { it.channel.toString() == id }.map { v.playlist(it, users) }) }
    c.at("v1/channels/*/pinned_playlists")?.let { (id) ->
        val limitVideo = c.p("limit_video")?.toIntOrNull() ?: 10
        val list = catalog.playlists.filter { it.channel.toString() == id && it.pinned }.map { p ->
            JsonObject(v.playlist(p, users) + obj("videos" to videos(p.videos.take(limitVideo).map { video(it) })))
        }
        return page(c, list)
    }
    c.at("playlist/custom/*")?.let { (id) ->
        return json(v.playlist(catalog.playlists.firstOrNull { it.id.toString() == id } ?: throw Fail(404), users))
    }
    c.at("v2/playlist/custom/*/videos")?.let { (id) ->
        val p = catalog.playlists.firstOrNull { it.id.toString() == id } ?: throw Fail(404)
        return page(c, videos(p.videos.map { video(it) }), v.playlist(p, users))
    }
    c.at("tags/video/*")?.let { (id) ->
        val tag = catalog.tags.firstOrNull { it.id.toString() == id } ?: throw Fail(404)
        val list = catalog.videos.filter { tag.id in it.tags }
        val sorted = if (c.p("sort") == "tagged_d") list.sortedByDescending { it.created } else list
        return page(c, videos(sorted), obj("name" to tag.name, "title" to tag.name))
    }
    c.at("tags/tag/*")?.let { (id) ->
        val tag = catalog.tags.firstOrNull { it.id.toString() == id } ?: throw Fail(404)
        val info = obj("id" to tag.id, "name" to tag.name)
        return page(c, videos(catalog.videos.filter { tag.id in it.tags }), JsonObject(info + obj("tag_video" to info)))
    }
    c.at("video/category/*")?.let { (id) -> return page(c, videos(newest.filter { it.category.toString() == id })) }
    if (c.at("video/live") != null) return page(c, videos(catalog.videos.filter { it.live && it.starts == null && !it.ended }))
    if (c.at("video/paid") != null) return page(c, videos(catalog.videos.filter { it.paid != null }))
    // Recommendations: the same channel first, then the rest by views; never the video itself, a live stream or one not out yet.
    fun recommended(id: String?): List<Video> {
        val from = catalog.videos.firstOrNull { it.id == id }
        return catalog.videos.filter { it.id != id && !it.live && it.starts == null }
            .sortedWith(compareByDescending<Video> { it.channel == from?.channel }.thenByDescending { it.hits })
    }
    if (c.at("video/recommendation/shorts") != null) return json(obj("results" to videos(recommended(c.p("videoID")).take(10))))
    c.at("video/recommendation/*")?.let { (id) -> return json(JsonArray(videos(recommended(id).take(10)))) }
    c.at("v2/video/end-screen/*")?.let { (id) ->
        val cur = video(id)
        val next = cur.serial?.let { s ->
            catalog.videos.filter { it.channel == cur.channel && it.serial != null }
                .sortedWith(compareBy({ it.serial!!.season }, { it.serial!!.episode }))
                .firstOrNull { it.serial!!.season * 1000 + it.serial.episode > s.season * 1000 + s.episode }
        }
        return json(obj("results" to videos(listOfNotNull(next) + recommended(id).filter { it != next }.take(5))))
    }
    c.at("livestream/video/schedule/*")?.let { (id) ->
        val live = video(id)
        return json(
            obj(
                "title" to live.title,
                "schedule" to (live.schedule ?: JsonArray(emptyList())).map { it as JsonObject }.map {
                    // start and stop in epoch seconds, as the app reads them
                    val epoch = { k: String -> java.time.LocalDateTime.parse(it[k]!!.jsonPrimitive.content).toEpochSecond(java.time.ZoneOffset.UTC) }
                    JsonObject(it + obj("start" to epoch("start"), "stop" to epoch("stop"), "description" to live.description, "video" to v.video(live)))
                },
            ),
        )
    }
    c.at("promo/branding/*")?.let { return json(obj("id" to it[0], "is_active" to false, "banner" to null)) }
    c.at("serial/*")?.let { (id) ->
        val cur = video(id)
        val s = cur.serial ?: return Reply(204, ByteArray(0))
        val seasons = catalog.videos.filter { it.channel == cur.channel && it.serial != null }.groupBy { it.serial!!.season }.toSortedMap()
        return json(
            obj(
                "current_season" to s.season,
                "results" to seasons.map { (n, eps) ->
                    obj("number" to n, "total_videos" to eps.size, "url" to "${v.api}serial/$id/season/$n/")
                },
            ),
        )
    }
    c.at("serial/*/season/*")?.let { (id, n) ->
        val cur = video(id)
        val eps = catalog.videos.filter { it.channel == cur.channel && it.serial?.season?.toString() == n }.sortedBy { it.serial!!.episode }
        return page(c, eps.map { JsonObject(v.video(it) + obj("view_position" to user(c)?.history?.get(it.id))) })
    }
    if (c.at("search/video") != null) {
        val q = c.p("query").orEmpty().trim()
        val authors = c.p("author_ids")?.split(',')?.mapNotNull { it.trim().toIntOrNull() }
        val list = catalog.videos.filter { x ->
            (x.title.has(q) || x.description.has(q) || v.channel(x.channel).name.has(q)) &&
                (authors.isNullOrEmpty() || x.channel in authors) && !(c.flag("no_adult") == true && x.adult)
        }
        return page(c, videos(list), obj("query" to q))
    }
    if (c.at("search/combined/cards/list") != null) {
        val q = c.p("query").orEmpty().trim()
        return page(c, catalog.channels.filter { it.name.has(q) || it.description.has(q) }.map { v.channelCard(it, users) }, obj("query" to q))
    }
    if (c.at("search/autocomplete/video") != null) {
        val q = c.p("query").orEmpty().trim()
        val words = (config.autocomplete + catalog.videos.map { it.title.lowercase() }).distinct()
        return json(obj("next" to null, "results" to words.filter { q.isNotEmpty() && it.has(q) }.take(10).map { obj("value" to it) }))
    }
    // Watch history API (multiplatform video/watchhistory): DELETE `video/history/{id}/` drops one video (204).
    c.at("video/history/*")?.takeIf { c.method == "DELETE" }?.let { (id) -> needUser(c).history.remove(id); return Reply(204, ByteArray(0)) }
    // Upload categories (multiplatform video/uploadvideo): `video/category/` → `[id, name]`.
    if (c.at("video/category") != null) return json(JsonArray(catalog.categories.map { obj("id" to it.id, "name" to it.name) }))
    c.at("video/*")?.let { (id) ->
        val x = catalog.videos.firstOrNull { it.id == id } ?: return null
        if (c.p("online") != null) return json(obj("video_id" to id, "online" to 1 + accounts.count { id in it.history }, "views_online" to 1 + accounts.count { id in it.history }))
        return json(v.video(x))
    }
    c.at("play/trackinfo/*")?.let { (id) ->
        val x = video(id)
        return json(
            obj(
                "id" to x.id, "track_id" to x.hits, "title" to x.title, "duration" to x.duration, "is_adult" to x.adult,
                "is_licensed" to (x.paid != null), "pg_rating" to obj("age" to x.age),
                "author" to obj("id" to x.channel, "name" to v.channel(x.channel).name, "url" to v.channelUrl(x.channel)),
                "category" to catalog.categories.firstOrNull { it.id == x.category }?.let { obj("id" to it.id, "name" to it.name) },
                "tags" to catalog.tags.filter { it.id in x.tags }.map { obj("id" to it.id, "name" to it.name) },
                "cuepoints" to (x.chapters ?: JsonArray(emptyList())).map { ch -> obj("time" to (ch as JsonObject)["time"], "title" to ch["title"]) },
            ),
        )
    }
    c.at("play/options/*")?.let { (id) -> return json(options(c, video(id))) }
    // A live stream asks whether it is on the air: then the app asks for its play options again.
    c.at("play/user_stream_info/*")?.let { (id) ->
        return json(obj("status" to if (video(id).live) "needs_request_options" else "unknown"))
    }
    // The video that a channel pinned: the first of its first pinned playlist.
    c.at("v1/channels/*/pinned_video")?.let { (id) ->
        val pinned = catalog.playlists.firstOrNull { it.channel.toString() == id && it.pinned }?.videos?.firstOrNull() ?: throw Fail(404)
        return json(obj("target_audience" to "all", "video" to v.video(video(pinned))))
    }
    return null
}

/** The play options of a video: the stream address, subtitles, chapters and stats pixels, or a "detail" block when it is closed. */
private fun StubServer.options(c: Call, x: Video): JsonObject {
    val v = views(c)
    val u = user(c)
    val open = x.paid == null || (u != null && x.paid in u.products)
    if (open && u != null) {
        u.history[x.id] = u.history.remove(x.id) ?: 0
        u.historyAt[x.id] = System.currentTimeMillis() / 1000
    }
    val hls = "${c.base}static/hls/${x.id}.m3u8"
    val playable = open && !x.ended
    val balancer = if (playable && !x.live) obj("m3u8" to hls, "default" to hls) else null // a live stream is in live_streams only
    val live = obj("hls" to if (playable && x.live) listOf(obj("url" to hls, "is_main" to true)) else emptyList<Any>())
    val ended = obj( // the detail of a live stream that is over (id 289, name stream_yet_finished)
        "id" to 289, "name" to "stream_yet_finished", "type" to "ended", "image" to v.img("banner"),
        "languages" to listOf(obj("lang" to "ru", "title" to "Трансляция завершена", "description" to "Эфир закончился, запись появится позже.", "url_title" to "")),
    )
    val detail = if (playable) null else if (open) ended else obj(
        "id" to 403, "name" to "paid_content", "type" to "paid", "image" to v.img("banner"), "url" to "${c.base}plus/${x.paid}",
        "languages" to listOf(
            obj(
                "lang" to "ru", "title" to "Доступно по подписке", "subtitle" to config.products.first { it.productCode == x.paid }.name,
                "description" to "Оформите подписку, чтобы смотреть это видео.", "url_title" to "Подробнее",
            ),
        ),
    )
    val captions = (x.subtitles ?: JsonArray(emptyList())).map { it as JsonObject }.mapIndexed { i, it ->
        val lang = it["lang"].toString().trim('"')
        val url = "${c.base}static/subs/${x.id}/$lang.vtt"
        obj("code" to lang, "lang" to lang, "langTitle" to it["langTitle"], "file" to url, "url" to url, "sub_id" to i + 1, "subId" to i + 1, "format" to "vtt")
    }
    // name to (start, count, delay) in seconds of play: two heartbeats, at 1 s and 2 s; the watch time once, at 2 s
    val timings = mapOf("heartbeat" to listOf(1, 2, 1), "watchtime" to listOf(2, 1, 0))
    val stats = listOf("view", "start", "heartbeat", "watchtime").map { name ->
        val t = "${c.base}stat/pixel?event=$name&video_id=${x.id}&pos={{position}}&watchtime={{watchtime}}"
        val (start, count, delay) = timings[name] ?: listOf(null, null, null)
        obj("name" to name, "url_template" to t, "urlTemplate" to t, "method" to "GET", "start" to start, "count" to count, "delay" to delay)
    }
    return JsonObject(
        v.video(x) + obj(
            "id" to (x.id.takeLast(6).toIntOrNull() ?: 0), // the options' numeric id; video_id keeps the hash
            "adult" to x.adult, "has_video" to playable, "stream_type" to if (x.live) "live" else null, "video_balancer" to balancer, "videoBalancer" to balancer,
            "live_streams" to live, "liveStreams" to live, "captions" to captions, "chapters" to x.chapters,
            "stats" to stats, "stat" to stats, "advert" to adverts(c, x, playable), "drm_token" to null,
            "http_status_code" to if (playable) 200 else 403, "referer" to c.p("referer"),
        ) + if (detail != null) obj("detail" to detail) else emptyMap(), // a playable video's options carry no detail key
    )
}

/**
 * The ad SDK's items (the TV player reads only `smart_tv_instream`, so these leave it without ads): a midroll at 7 s
 * of an open, recorded video, whose VAST is GET /ads/vast.
 */
private fun adverts(c: Call, x: Video, open: Boolean) = if (!open || x.live) emptyList() else listOf(
    obj("name" to "midroll", "start" to 7, "url_template" to "${c.base}ads/vast?video_id=${x.id}&puid={{ifa}}", "xmltimeout" to 1, "adtimeout" to 5),
)

/** The signed-in user's things: subscriptions, watch later, saved playlists, history, reactions. */
internal fun StubServer.mine(c: Call): Reply? {
    val v = views(c)
    fun videos(ids: Collection<String>) = ids.mapNotNull { id -> catalog.videos.firstOrNull { it.id == id } }.map { v.video(it) }
    fun channelOf(id: String) = catalog.channels.firstOrNull { it.id.toString() == id } ?: throw Fail(404, obj("detail" to "Not found."))
    val noContent = Reply(204, ByteArray(0))

    if (c.at("video/history") != null) {
        if (c.method == "DELETE") return noContent.also { needUser(c).history.clear() }
        return page(c, videos(user(c)?.history?.keys?.reversed().orEmpty()))
    }
    if (c.at("video/history/actual") != null) return json(obj("results" to (user(c)?.history ?: emptyMap<String, Int>())))
    c.at("video/position/*")?.let { (id) ->
        val pos = user(c)?.history?.get(id) ?: 0
        val at = user(c)?.historyAt?.get(id) // the time of the position (newer local progress wins over it)
        return json(obj("pos" to pos, "etc" to (at ?: c.p("t")?.toLongOrNull() ?: (System.currentTimeMillis() / 1000))))
    }
    if (c.at("playlist/future") != null) return page(c, videos(user(c)?.watchLater.orEmpty()))
    if (c.at("playlist/future/ids") != null || c.at("playlist/future/video") != null) {
        return page(c, j(user(c)?.watchLater.orEmpty()) as JsonArray)
    }
    // The user's subscriptions (SubscriptionsPaginator): each channel's subscription url and type.
    if (c.at("subscription") != null) {
        val subs = needUser(c).subscriptions.entries.reversed()
        return page(c, subs.map { (id, type) -> obj("id" to id.toString(), "subscription_url" to v.subscriptionUrl(id), "subscription_type" to type) })
    }
    (c.at("playlist/future/video/*") ?: c.at("playlist/*/video/*")?.takeIf { it[0] == "future" }?.drop(1))?.let { (id) ->
        val u = needUser(c)
        video(id)
        u.watchLater.remove(id)
        if (c.method == "POST" || c.method == "PUT") u.watchLater.add(0, id)
        return json(obj("video_id" to id, "in_future" to (id in u.watchLater)), if (c.method == "POST") 201 else 200)
    }
    if (c.at("subscription/cards") != null) {
        val u = user(c)
        return page(c, u?.subscriptions?.keys?.reversed().orEmpty().map { id -> v.channelCard(v.channel(id), accounts) })
    }
    if (c.at("video/person") != null) {
        val done = uploads.values.filter { it.state == "done" }
        return page(c, done.map { obj("id" to it.video, "title" to it.title, "file_name" to it.name, "size" to it.saved) }, obj("name" to needUser(c).name))
    }
    // The uploader: a session with its new video, the video's data, the file's bytes from an offset, the session's state.
    if (c.at("uploader/session") != null && c.method == "POST") {
        val u = Upload("sid${uploads.size + 1}", "upload${uploads.size + 1}").also { uploads[it.sid] = it }
        return json(obj("video" to u.video, "sid" to u.sid))
    }
    c.at("uploader/session/*")?.let { (sid) ->
        val u = uploads[sid] ?: throw Fail(404, obj("detail" to "Not found."))
        if (c.method == "PUT") {
            u.name = c.query["name"].orEmpty()
            u.saved = (c.query["offset"]?.toLongOrNull() ?: 0) + c.bytes.size
            u.state = "done"
        }
        return json(obj("state" to u.state, "progress" to if (u.state == "done") 1 else 0, "saved" to u.saved))
    }
    // Live streams (the phone's stream form): a new stream from the form's fields, then its settings read and changed.
    if (c.at("v2/video/create/stream") != null && c.method == "POST") {
        val id = "stream${streams.size + 1}"
        streams[id] = (c.body.orEmpty() + obj("video" to id, "stream_status" to "wait", "input_key_gen" to "key-$id",
            "input_servers" to obj("primary" to "rtmp://127.0.0.1/live"), "source_url" to "${c.base}video/$id/")).toMutableMap()
        return json(obj("video" to id), 201)
    }
    c.at("v2/video/stream/*")?.let { (id) ->
        val s = streams[id] ?: throw Fail(404, obj("detail" to "Not found."))
        if (c.method == "POST") c.body?.filterValues { it !is JsonNull }?.let(s::putAll)
        return json(JsonObject(s))
    }
    c.at("uploader/video/*")?.let { (id) ->
        val u = uploads.values.firstOrNull { it.video == id } ?: throw Fail(404, obj("detail" to "Not found."))
        if (c.method == "DELETE") uploads.remove(u.sid) else u.title = c.p("title").orEmpty()
        return json(obj("id" to id))
    }
    if (c.at("subscription/video") != null || c.at("v2/subscriptions/videos") != null) {
        val subs = user(c)?.subscriptions?.keys.orEmpty()
        return page(c, catalog.videos.filter { it.channel in subs }.sortedByDescending { it.created }.map { v.video(it) })
    }
    c.at("subscription/card/*/*")?.let { (_, id) ->
        val ch = channelOf(id)
        if (c.method == "GET") return json(JsonObject(v.channelCard(ch, accounts) + obj("name" to ch.name, "description" to ch.description)))
        val u = needUser(c)
        when (c.method) {
            "DELETE" -> return noContent.also { u.subscriptions.remove(ch.id) }
            "PATCH" -> {
                if (ch.id !in u.subscriptions) throw Fail(404, obj("detail" to "Not subscribed."))
                u.subscriptions[ch.id] = c.p("type") ?: "all"
                return json(obj("type" to u.subscriptions[ch.id], "notify_user" to (u.subscriptions[ch.id] != "nothing")))
            }
        }
        if (ch.id in u.subscriptions) throw Fail(400, obj("object_id" to ch.id, "isAlreadyExist" to true, "detail" to "Already subscribed."))
        u.subscriptions[ch.id] = c.p("type") ?: "all"
        return json(
            obj(
                "id" to ch.id.toString(), "subscription_url" to v.subscriptionUrl(ch.id), "subscription_type" to u.subscriptions[ch.id],
                "object" to v.channelCard(ch, accounts),
                "video" to c.p("videoId")?.let { id2 -> catalog.videos.firstOrNull { it.id == id2 }?.let { v.video(it) } },
            ),
            201,
        )
    }
    if (c.at("metainfo/playlist/favorite") != null) {
        val author = c.p("author_id")
        val list = if (author != null) catalog.playlists.filter { it.channel.toString() == author }
        else user(c)?.savedPlaylists?.reversed().orEmpty().mapNotNull { id -> catalog.playlists.firstOrNull { it.id == id } }
        return page(c, list.map { v.playlist(it, accounts) })
    }
    c.at("metainfo/playlist/favorite/*")?.let { (id) ->
        val p = catalog.playlists.firstOrNull { it.id.toString() == id } ?: throw Fail(404)
        if (c.method == "GET") return json(obj("favorite" to (user(c)?.savedPlaylists?.contains(p.id) == true)))
        val u = needUser(c)
        if (c.method == "DELETE") u.savedPlaylists.remove(p.id) else u.savedPlaylists.add(p.id)
        return json(obj("favorite" to (p.id in u.savedPlaylists)), if (c.method == "POST") 201 else 200)
    }
    c.at("numerator/video/*/vote")?.let { (id) ->
        val x = video(id)
        return json(
            obj(
                "positive" to x.hits / 100 + accounts.count { it.reactions[id] == true },
                "negative" to x.hits / 1000 + accounts.count { it.reactions[id] == false },
            ),
        )
    }
    c.at("v2/reactions/videos/*")?.let { (id) -> return json(obj("reaction" to user(c)?.reactions?.get(id))) }
    if (c.at("reactions") != null) {
        val u = needUser(c)
        val id = c.p("videoId") ?: throw Fail(400, obj("videoId" to listOf("Обязательное поле.")))
        video(id)
        when (c.p("reaction")) {
            "like" -> u.reactions[id] = true
            "dislike" -> u.reactions[id] = false
            else -> u.reactions.remove(id)
        }
        return json(obj("videoId" to id, "reaction" to u.reactions[id]))
    }
    c.at("v2/reactions/rating/videos/*")?.let { (id) ->
        video(id)
        if (c.method == "POST") needUser(c).let { u -> if (!u.ratings.remove(id)) u.ratings.add(id) }
        return json(obj("value" to (user(c)?.ratings?.contains(id) == true), "count" to accounts.count { id in it.ratings }))
    }
    // Broadcast chat (multiplatform video/broadcastchat): GET a page of messages, newest first (`?limit`); POST `{text}` (a user) →
    // the message payload; POST `msg/{id}/` complains: 204, 208 when sent before, 403 on one's own message, 401 with no user.
    // A live stream's chat starts with its channel's greeting.
    c.at("chat/*")?.let { (id) ->
        val x = video(id)
        val list = chat.getOrPut(id) { ArrayList() }
        if (list.isEmpty() && x.live) catalog.channels.first { it.id == x.channel }.let { list += chatMessage(1, "c${it.id}", it.name, it.official, "Добро пожаловать в чат трансляции!", c.base) }
        if (c.method == "POST") {
            val u = needUser(c)
            val text = c.p("text") ?: throw Fail(400, obj("text" to listOf("Обязательное поле.")))
            list += chatMessage(list.size + 1, "${u.id}", u.name, false, text, c.base)
            return json(list.last()["payload"]!!, 201)
        }
        val limit = c.p("limit")?.toIntOrNull() ?: 25
        return json(obj("results" to list.takeLast(limit).reversed(), "next" to null, "previous" to null, "has_next" to false,
            "num_pages" to 1, "page" to 1, "per_page" to limit, "comments_count" to list.size))
    }
    c.at("chat/*/msg/*")?.let { (id, msg) ->
        val u = needUser(c)
        val m = chat[id]?.firstOrNull { it["payload"]!!.jsonObject["id"]!!.jsonPrimitive.content == msg } ?: throw Fail(404, obj("detail" to "Not found."))
        if (m["payload"]!!.jsonObject["user"]!!.jsonObject["id"]!!.jsonPrimitive.content == "${u.id}") return json(obj("detail" to "own message"), 403)
        val complaint = obj("chat" to id, "message" to msg, "user" to u.id)
        if (events["complaints"]?.contains(complaint) == true) return json(obj("detail" to "already sent"), 208)
        record("complaints", complaint)
        return noContent
    }
    // Video comments (multiplatform video/comments), under `comments/`: GET `video/{id}/` (a page, newest first, with
    // `comments_count` and `pinned_comment`; a video starts with its channel's comment), POST `video/{id}/` `{text}` (a user,
    // 201), GET `{id}/replies/`, DELETE `{id}/` (its author: 204; another user 403; gone 404), POST `video/{id}/pin/`
    // `{comment_id}` and DELETE `video/{id}/pin/` (204), PATCH `{id}/` `{text}` (its author), POST `{id}/replies/` `{text}` (201),
    // POST `{id}/reaction/` `{reaction}` (like/dislike) and DELETE `{id}/reaction/` (204, recorded as "comment_reactions").
    if (c.seg.firstOrNull() == "comments") {
        fun json(m: StubComment) = obj(
            "id" to m.id, "text" to m.text, "created_ts" to java.time.Instant.ofEpochSecond(m.ts).toString(), "created_ts_real" to m.ts,
            "parent_id" to m.parent, "user" to obj("id" to m.userId, "name" to m.name, "site_url" to "${c.base}channel/${m.userId}/",
                "avatar_url" to "${c.base}static/img/avatar.png", "is_official" to false),
            "replies_number" to comments.count { it.parent == m.id }, "likes_number" to 0, "dislikes_number" to 0,
            "author_replied" to false, "current_user_liked" to false, "current_user_disliked" to false,
        )
        fun nextCommentId() = "c${(comments.maxOfOrNull { it.id.drop(1).toInt() } ?: 0) + 1}"
        fun add(video: String, parent: String?): Reply {
            val u = needUser(c)
            val text = c.p("text")?.takeIf { it.isNotBlank() } ?: throw Fail(400, obj("text" to listOf("Обязательное поле.")))
            return json(json(StubComment(nextCommentId(), video, parent, u.id, u.name, text, System.currentTimeMillis() / 1000).also { comments += it }), 201)
        }
        c.at("comments/video/*/pin")?.let { (id) ->
            needUser(c)
            if (c.method == "DELETE") pinnedComments.remove(id) else pinnedComments[id] = c.p("comment_id") ?: throw Fail(400, obj("comment_id" to listOf("Обязательное поле.")))
            return Reply(204, ByteArray(0))
        }
        c.at("comments/video/*")?.let { (id) ->
            val x = video(id)
            if (comments.none { it.video == id }) catalog.channels.first { it.id == x.channel }
                .let { comments += StubComment(nextCommentId(), id, null, it.id, it.name, "Спасибо, что смотрите!", 1764547200) }
            if (c.method == "POST") return add(id, null)
            val list = comments.filter { it.video == id && it.parent == null }.reversed()
            return page(c, list.map { json(it) }, obj("comments_count" to list.size, "pinned_comment" to list.firstOrNull { it.id == pinnedComments[id] }?.let { json(it) }))
        }
        c.at("comments/*/reaction")?.let { (id) ->
            needUser(c)
            record("comment_reactions", obj("comment" to id, "reaction" to c.p("reaction")))
            return Reply(204, ByteArray(0))
        }
        c.at("comments/*/replies")?.let { (id) ->
            val parent = comments.firstOrNull { it.id == id } ?: throw Fail(404, obj("detail" to "Not found."))
            if (c.method == "POST") return add(parent.video, id)
            return page(c, comments.filter { it.parent == id }.map { json(it) }, obj("comments_count" to comments.count { it.parent == id }))
        }
        c.at("comments/*")?.takeIf { c.method == "DELETE" || c.method == "PATCH" }?.let { (id) ->
            val u = needUser(c)
            val m = comments.firstOrNull { it.id == id } ?: throw Fail(404, obj("detail" to "Not found."))
            if (m.userId != u.id) throw Fail(403, obj("detail" to "Not your comment."))
            if (c.method == "PATCH") return json(json(m.also { it.text = c.p("text") ?: it.text }))
            comments.removeAll { it.id == id || it.parent == id }
            return Reply(204, ByteArray(0))
        }
    }
    if (c.at("accounts/visitor") != null) {
        val u = needUser(c)
        return json(
            obj(
                "id" to u.id, "name" to u.name, "email" to u.email, "avatar_url" to "${c.base}static/img/avatar.png",
                "masked_phone_number" to u.phone?.let { it.take(2) + "*****" + it.takeLast(4) }, "phone_state" to "ok",
                "is_female" to null, "birthdate" to null, "has_club_access" to u.products.isNotEmpty(),
            ),
        )
    }
    // The social networks linked to the user's account (none in the data set): a bare list.
    c.at("social/user/*/account")?.let { needUser(c); return json(JsonArray(emptyList())) }
    if (c.at("v2/notifications") != null) return page(c, emptyList<JsonElement>())
    return null
}

/** A broadcast chat message as the chat reads it: ids are strings, times in milliseconds. */
internal fun chatMessage(id: Int, userId: String, name: String, official: Boolean, text: String, base: String): JsonObject {
    val now = System.currentTimeMillis()
    val ts = java.time.Instant.ofEpochMilli(now).toString()
    val user = obj("id" to userId, "name" to name, "site_url" to "${base}channel/$userId/", "avatar_url" to "${base}static/img/avatar.png", "is_official" to official)
    val payload = obj(
        "id" to "$id", "user" to user, "text" to text, "created_ts" to ts, "created_ts_real" to now, "edited_ts_real" to null,
        "updated_ts_real" to now, "replies_number" to 0, "likes_number" to 0, "dislikes_number" to 0, "author_replied" to false,
        "current_user_liked" to false, "current_user_disliked" to false,
    )
    return obj("type" to "message", "created_ts" to ts, "created_ts_real" to now, "payload" to payload)
}

/** A video comment of the stand-in server ([ts] in seconds). */
internal class StubComment(val id: String, val video: String, val parent: String?, val userId: Int, val name: String, var text: String, val ts: Long)
