// Stand-in for the app's backend API: a small HTTP server on a free loopback port, started in-process
// by the launcher and by the tests. Answers are computed from the request and the data set it ships.
package stubs.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder

internal class Fail(val status: Int, val body: JsonElement = obj("detail" to "error")) : RuntimeException()

internal class Reply(
    val status: Int,
    val body: ByteArray,
    val type: String = "application/json; charset=utf-8",
    val headers: List<Pair<String, String>> = emptyList(),
)

internal fun json(body: JsonElement, status: Int = 200, headers: List<Pair<String, String>> = emptyList()) =
    Reply(status, body.toString().toByteArray(), headers = headers)

internal fun enc(s: String): String = URLEncoder.encode(s, Charsets.UTF_8)

/** One request: its path with the host's mount prefix taken off, its parameters and its user. */
internal class Call(ex: HttpExchange) {
    val method: String = ex.requestMethod.uppercase()
    val rawPath: String = ex.requestURI.rawPath
    // A named host reached the server through HostProxy's https tunnel: links keep that scheme, as the app compares them.
    val base = ex.requestHeaders.getFirst("Host")?.takeUnless { it.startsWith("127.0.0.1") || it.startsWith("localhost") }
        ?.let { "https://$it/" } ?: "http://127.0.0.1:${ex.localAddress.port}/"
    val path: String = rawPath.trim('/').replace(Regex("/+"), "/").let { p ->
        listOf("pangolin/api/tv/", "pangolin/api/mobile/", "api/").firstOrNull { p.startsWith(it) }?.let { p.removePrefix(it) } ?: p
    }
    val seg = path.split('/').filter { it.isNotEmpty() }
    val query: Map<String, String> = parse(ex.requestURI.rawQuery)
    val bytes = ex.requestBody.readBytes()
    val text = bytes.decodeToString()
    val body: JsonObject? = runCatching { Json.parseToJsonElement(text) as? JsonObject }.getOrNull()
        ?: parse(text).takeIf { '=' in text }?.let { m -> JsonObject(m.mapValues { JsonPrimitive(it.value) }) }
    val cookies: Map<String, String> = ex.requestHeaders["Cookie"].orEmpty().flatMap { it.split(';') }
        .mapNotNull { c -> c.split('=', limit = 2).takeIf { it.size == 2 }?.let { it[0].trim() to it[1].trim() } }.toMap()
    val token: String? = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer")?.trim()?.takeIf { it.isNotEmpty() }
        ?: cookies["jwt"]

    /** A parameter from the query or the body, matched loosely: "send_type", "sendType" and "sendtype" are one name. */
    fun p(name: String): String? {
        val key = name.replace("_", "").lowercase()
        fun find(o: JsonObject?): JsonElement? = o?.entries?.firstOrNull { it.key.replace("_", "").lowercase() == key }?.value
            ?: o?.values?.firstNotNullOfOrNull { (it as? JsonObject)?.let(::find) }
        return query.entries.firstOrNull { it.key.replace("_", "").lowercase() == key }?.value
            ?: (find(body) as? JsonPrimitive)?.contentOrNull
    }

    fun flag(name: String) = p(name)?.lowercase()?.let { it == "true" || it == "1" }

    fun at(pattern: String): List<String>? {
        val ps = pattern.split('/')
        if (ps.size != seg.size) return null
        val out = ArrayList<String>()
        for (i in ps.indices) if (ps[i] == "*") out += seg[i] else if (ps[i] != seg[i]) return null
        return out
    }

    private companion object {
        fun parse(q: String?): Map<String, String> = q.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val kv = it.split('=', limit = 2)
            URLDecoder.decode(kv[0], Charsets.UTF_8) to URLDecoder.decode(kv.getOrElse(1) { "" }, Charsets.UTF_8)
        }
    }
}

class StubServer private constructor(private val http: HttpServer) {

    val port: Int get() = http.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port"

    /** Lifetime of a QR device code in seconds (the tests may shorten it to see the expiry). */
    var qrLifetimeSeconds = 300

    /** Seconds before a one-time code may be sent again to the same login (the tests may shorten it to see the resend). */
    var otpResendSeconds = 60

    /** While true, the streams (`static/hls/`, `static/media/`) answer 503, as a network that drops them (the tests' network error). */
    var streamsDown = false

    /** The next this many requests answer 503, as a server that fails for a while (the tests' retried failure). */
    var failNext = 0

    /** While true, the paid subscriptions list (`v1/product-tariff`) answers 503 (the tests' failing server). */
    var tariffsDown = false

    /** While true, the sign-in service's login check (`accounts/password/status/`) answers 503 (the tests' failing sign-in). */
    var signInDown = false

    internal val catalog: Catalog = Res.load("catalog.json")
    internal val showcases: Showcases = Res.load("showcases.json")
    internal val config: Config = Res.load("config.json")
    internal val accounts = config.accounts.map { a ->
        Account(a.id, a.name, a.email, a.phone, a.password).also { acc ->
            config.products.filter { acc.id in it.paidBy }.forEach { acc.products += it.productCode }
        }
    }.toMutableList()
    internal val sessions = HashMap<String, Int>() // access token -> account id
    internal val refreshTokens = HashMap<String, Int>()
    internal val otps = HashMap<String, Otp>() // login digits or mail -> last code sent
    internal val qrCodes = LinkedHashMap<String, QrCode>()
    internal val timestamps = ArrayList<Pair<String, Long>>()
    internal val chat = HashMap<String, MutableList<JsonObject>>()
    internal val comments = ArrayList<StubComment>()
    internal val pinnedComments = HashMap<String, String>() // video id -> comment id
    internal val uploads = LinkedHashMap<String, Upload>() // upload session id -> its video
    internal val streams = LinkedHashMap<String, MutableMap<String, JsonElement>>() // live stream id -> its settings

    /** What the app reported: player events, stats pixels, push analytics, forms. Read back at GET /stub/events. */
    internal val events = LinkedHashMap<String, MutableList<JsonElement>>()

    fun stop() = http.stop(0)

    internal fun record(kind: String, e: JsonElement) {
        events.getOrPut(kind) { ArrayList() } += e
    }

    internal fun user(c: Call): Account? = c.token?.let { sessions[it] }?.let { id -> accounts.firstOrNull { it.id == id } }

    internal fun needUser(c: Call): Account = user(c) ?: throw Fail(401, obj("detail" to "Authentication credentials were not provided."))

    internal fun views(c: Call) = Views(catalog, config.products, c.base, user(c))

    internal fun video(id: String) = catalog.videos.firstOrNull { it.id == id } ?: throw Fail(404, obj("detail" to "Not found."))

    private fun handle(exchange: HttpExchange) {
        exchange.use { ex ->
            val reply = try {
                val call = Call(ex)
                synchronized(this) { route(call) }
            } catch (f: Fail) {
                json(f.body, f.status)
            } catch (e: Exception) {
                json(obj("detail" to e.toString()), 500)
            }
            if (System.getProperty("stub.log") != null) println("[stub] ${ex.requestMethod} ${ex.requestURI} -> ${reply.status}")
            reply.headers.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
            ex.responseHeaders.add("Content-Type", reply.type)
            val empty = ex.requestMethod.equals("HEAD", true) || reply.body.isEmpty()
            ex.sendResponseHeaders(reply.status, if (empty) -1 else reply.body.size.toLong())
            if (!empty) ex.responseBody.write(reply.body)
        }
    }

    /** A page of [items] with the links the app's paginators follow: ?page=N and limit/per_page (10 by default). */
    internal fun page(c: Call, items: List<JsonElement>, extra: JsonObject = JsonObject(emptyMap())): Reply {
        val page = c.p("page")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val size = (c.p("limit") ?: c.p("per_page") ?: c.p("page_size"))?.toIntOrNull()?.takeIf { it > 0 } ?: 10
        val from = ((page - 1) * size).coerceAtMost(items.size)
        val to = (from + size).coerceAtMost(items.size)
        fun link(n: Int) = c.base + c.rawPath.trimStart('/') + "?" +
            (c.query + ("page" to "$n")).entries.joinToString("&") { "${enc(it.key)}=${enc(it.value)}" }
        val more = to < items.size
        return json(
            JsonObject(
                extra + obj(
                    "results" to items.subList(from, to), "has_next" to more, "has_prev" to (page > 1), "has_previous" to (page > 1),
                    "next" to if (more) link(page + 1) else null, "previous" to if (page > 1) link(page - 1) else null,
                    "page" to page, "per_page" to size, "count" to items.size, "num_pages" to (items.size + size - 1) / size,
                ),
            ),
        )
    }

    private fun route(c: Call): Reply {
        if (failNext > 0) { failNext--; throw Fail(503) }
        if (c.seg.firstOrNull() == "multipass") return auth(c)
        return static(c) ?: content(c) ?: mine(c) ?: other(c)
            ?: throw Fail(404, obj("detail" to "Not found: ${c.method} /${c.path}"))
    }

    private fun static(c: Call): Reply? {
        if (streamsDown && (c.at("static/hls/*") != null || c.at("static/media/*") != null)) throw Fail(503)
        c.at("static/img/*")?.let { return Reply(200, Res.bytes("static/img/${it[0]}") ?: throw Fail(404), "image/png") }
        c.at("static/media/*")?.let {
            val type = if (it[0].endsWith(".ts")) "video/mp2t" else "video/mp4"
            return Reply(200, Res.bytes("static/media/${it[0]}") ?: throw Fail(404), type)
        }
        c.at("static/hls/*")?.let {
            val v = video(it[0].removeSuffix(".m3u8"))
            // The one-second clip repeats for the video's duration; a live stream's window of three slides each
            // second and never ends.
            val seq = if (v.live) System.currentTimeMillis() / 1000 else 0
            val text = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:1\n#EXT-X-MEDIA-SEQUENCE:$seq\n" +
                "#EXT-X-DISCONTINUITY-SEQUENCE:$seq\n" +
                (0 until if (v.live) 3 else v.duration.coerceAtLeast(1)).joinToString("") { i ->
                    (if (i > 0) "#EXT-X-DISCONTINUITY\n" else "") + "#EXTINF:1.0,\n${c.base}static/media/clip.ts\n"
                } + if (v.live) "" else "#EXT-X-ENDLIST\n"
            return Reply(200, text.toByteArray(), "application/vnd.apple.mpegurl")
        }
        c.at("static/subs/*/*")?.let {
            val v = video(it[0])
            val text = "WEBVTT\n\n00:00.000 --> 00:01.000\n${v.title} (${it[1].removeSuffix(".vtt")})\n"
            return Reply(200, text.toByteArray(), "text/vtt")
        }
        return null
    }

    private fun other(c: Call): Reply? {
        when {
            c.at("player_events") != null -> {
                // Player events (a body, or the query of a GET) also move the watch position of the signed-in user when they
                // carry one.
                val e = c.body ?: if (c.text.isEmpty()) j(c.query) else obj("raw" to c.text)
                record("player_events", e)
                val id = c.p("video_id") ?: c.p("videoId")
                val pos = (c.p("position") ?: c.p("pos") ?: c.p("time"))?.toDoubleOrNull()?.toInt()
                val u = user(c)
                if (u != null && id != null && pos != null && catalog.videos.any { it.id == id }) {
                    u.history.remove(id)
                    u.history[id] = pos
                    u.historyAt[id] = System.currentTimeMillis() / 1000
                }
                return json(obj("ok" to true))
            }
            c.at("stat/pixel") != null -> {
                record("pixels", j(c.query))
                return Reply(204, ByteArray(0), "image/gif")
            }
            c.at("notifications/event") != null -> {
                record("push", c.body ?: j(c.query))
                return json(obj("ok" to true, "event" to c.p("event")))
            }
            c.at("feedback") != null || c.at("feedback/report") != null -> {
                checkCaptcha(c)
                if (c.p("message").isNullOrBlank() && c.p("reason").isNullOrBlank()) {
                    throw Fail(400, obj("message" to listOf("Обязательное поле.")))
                }
                // A complaint names its video by site_url (…/video/{id}/): one that the catalog lacks is refused.
                Regex("/video/([0-9a-f]+)/").find(c.p("site_url").orEmpty())?.let { m ->
                    if (catalog.videos.none { it.id == m.groupValues[1] }) throw Fail(400, obj("site_url" to listOf("Контент не найден.")))
                }
                record(if (c.seg.size == 1) "feedback" else "complaints", c.body ?: j(c.query))
                return json(obj("id" to events.values.sumOf { it.size }, "status" to "accepted"), 201)
            }
            c.at("remote-config") != null -> return json(j(config.remoteConfig))
            c.at("v1/projects/*/namespaces/firebase:fetch") != null -> return json(obj("entries" to j(config.remoteConfig), "state" to "UPDATE"))
            c.at("stub/events") != null -> return json(j(events))
            c.at("ads/vast") != null -> return Reply(200, vast(c).toByteArray(), "application/xml; charset=utf-8")
            c.at("health/live") != null -> return json(obj("status" to "ok"))
            c.at("info/pages/*") != null -> {
                val text = config.pages[c.seg[2]] ?: throw Fail(404, obj("detail" to "Not found."))
                return json(obj("content" to text, "title" to c.seg[2]))
            }
            c.at("features/advert-disable") != null -> {
                val v = c.p("video_id")?.let { id -> catalog.videos.firstOrNull { it.id == id } }
                return json(JsonObject(j(config.advertDisable) as JsonObject + obj("image" to "${c.base}static/img/banner.png", "video_id" to v?.id)))
            }
            // A paid video's pack, by the video (RtMarketPackByItemHashRequest) or by the product: its svod offer's
            // purchase state is the signed-in user's.
            c.at("market/pack/by_item_hash/*") != null || c.at("market/pack/by_product/*") != null -> {
                val id = c.seg[3]
                val code = if (c.seg[2] == "by_item_hash") video(id).paid else config.products.firstOrNull { it.id.toString() == id }?.productCode
                val p = config.products.firstOrNull { it.productCode == code } ?: throw Fail(404, obj("detail" to "Not found."))
                val bought = user(c)?.products?.contains(p.productCode) == true
                return json(
                    obj(
                        "id" to p.id, "time_to_watch" to null,
                        "purchase_states" to listOf(
                            obj("type" to "svod", "platform" to "android", "purchased" to bought, "state" to if (bought) "active" else "new_or_expired"),
                        ),
                    ),
                )
            }
            c.at("marketplace/products") != null -> return json(
                JsonArray(
                    config.products.map { p ->
                        obj(
                            "id" to p.id, "product_code" to p.productCode, "name" to p.name, "description" to p.description, "price" to p.price,
                            "media" to obj("id" to p.id, "images" to listOf(obj("image" to "${c.base}static/img/banner.png", "type" to "logo"))),
                        )
                    },
                ),
            )
            c.at("v1/product-tariff") != null -> {
                if (tariffsDown) throw Fail(503)
                val u = user(c)
                return json(
                    obj(
                        "results" to config.products.map { p ->
                            val active = u != null && p.productCode in u.products
                            obj(
                                "productCode" to p.productCode, "name" to p.name,
                                "productPicture" to "${c.base}static/img/banner.png", "linksUserAgreement" to "${c.base}api/info/pages/agreement/",
                                "isActive" to active, "endTime" to if (active) "2027-12-31T23:59:59" else null, "billingPeriodExpired" to null,
                                "customName" to null,
                                "description" to obj(
                                    "originalDescription" to p.description, "customDescription" to null,
                                    "detailsLink" to "${c.base}plus/${p.productCode}", "subscriptionInfo" to "${p.price} ₽ в месяц",
                                ),
                            )
                        },
                    ),
                )
            }
        }
        return null
    }

    private fun vast(c: Call): String {
        val id = c.p("video_id") ?: c.p("puid") ?: "none"
        return """<?xml version="1.0" encoding="UTF-8"?>
<VAST version="3.0"><Ad id="stub-$id"><InLine><AdSystem>stub</AdSystem><AdTitle>Реклама</AdTitle>
<Impression><![CDATA[${c.base}stat/pixel?event=ad_impression&video_id=$id]]></Impression>
<Creatives><Creative><Linear><Duration>00:00:01</Duration><TrackingEvents>
<Tracking event="start"><![CDATA[${c.base}stat/pixel?event=ad_start&video_id=$id]]></Tracking>
<Tracking event="complete"><![CDATA[${c.base}stat/pixel?event=ad_complete&video_id=$id]]></Tracking></TrackingEvents>
<MediaFiles><MediaFile delivery="progressive" type="video/mp4" width="64" height="36"><![CDATA[${c.base}static/media/clip.mp4]]></MediaFile></MediaFiles>
</Linear></Creative></Creatives></InLine></Ad></VAST>
"""
    }

    companion object {
        /** Starts a server on [port] of the loopback address; 0 takes a free port. */
        fun start(port: Int = 0): StubServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            val server = StubServer(http)
            http.createContext("/") { server.handle(it) }
            http.start()
            return server
        }
    }
}
