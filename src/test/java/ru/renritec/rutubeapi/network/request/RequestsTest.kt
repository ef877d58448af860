/*
 * Signs in, then sends each of these legacy request kinds through the app's RtNetworkExecutor to
 * the test backend. Each answer is recorded under its request's class name, as true only when the
 * callback reported success and the request's check returned true. After a settle, the test
 * collects every name whose answer is not true and asserts that this map is empty, so a failure
 * message lists the failing requests. An answer whose callback has not yet run counts as a
 * failure, the same as a wrong one.
 */
package ru.renritec.rutubeapi.network.request

import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.context.GlobalContext
import ru.renritec.app.AppTest
import ru.renritec.app.settle
import ru.renritec.app.ui.fragment.showcase.signIn
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.base.BaseRequest
import ru.renritec.rutubeapi.network.request.base.BaseResponse
import ru.renritec.rutubeapi.network.request.feed.RtBrandingRequest
import ru.renritec.rutubeapi.network.request.market.RtMarketPackByItemHashRequest
import ru.renritec.rutubeapi.network.request.market.RtMarketPackByProductRequest
import ru.renritec.rutubeapi.network.request.options.RtPlayOptionsRequest
import ru.renritec.rutubeapi.network.request.pinnedchannelvideo.RtPinnedChannelVideoRequest
import ru.renritec.rutubeapi.network.request.playlist.GetPlaylistInfoRequest
import ru.renritec.rutubeapi.network.request.profile.RtUserProfileRequest
import ru.renritec.rutubeapi.network.request.profile.pinnedplaylists.PinnedPlaylistsRequest
import ru.renritec.rutubeapi.network.request.resource.NextVideoRequest
import ru.renritec.rutubeapi.network.request.resource.RtResourceExcludeDetailsRequest
import ru.renritec.rutubeapi.network.request.resource.RtResourceRequest
import ru.renritec.rutubeapi.network.request.schedule.RtScheduleRequest
import ru.renritec.rutubeapi.network.request.search.RtSearchAutocompleteRequest
import ru.renritec.rutubeapi.network.request.social.RtLinkedSocialRequest
import ru.renritec.rutubeapi.network.request.streaminfo.RtUserStreamInfoRequest
import ru.renritec.rutubeapi.network.request.trackinfo.RtPlayTrackinfoRequest
import ru.renritec.rutubeapi.network.request.video.RtVideoDescriptionRequest
import ru.renritec.rutubeapi.network.request.visitor.VisitorRequest

/** The legacy request kinds that the TV's jobs send, each through the app's executor: the answer parses with the server's values. */
class RequestsTest : AppTest() {
    /**
     * Builds a 32-character id: "1" and then n left-padded with zeros to 31 digits. For example,
     * vid(7) is "1", thirty zeros, then "7".
     */
    private fun vid(n: Int) = "1" + n.toString().padStart(31, '0')

    @Test
    fun eachRequestParsesItsAnswer() {
        // Signing in comes before any request. The visitor check below expects the signed-in
        // user's name.
        run.signIn()
        // Only the schedule request takes a full url, built from this base. The others take paths
        // or ids.
        val api = run.backend.baseUrl + "/api/"
        // The executor comes from the Koin global context, so it is the same instance the app's
        // code resolves.
        val executor = GlobalContext.get().get<RtNetworkExecutor>()
        // Keyed by request class simple name. Each class appears once below, so no answer
        // overwrites another.
        val answers = HashMap<String, Any?>()
        // Sends the request and returns its class name at once, before any answer. The callback
        // stores true only for a successful answer whose check gives exactly true. A check that
        // gives null through a safe-call chain, gives false, or throws (caught by runCatching)
        // stores false.
        fun <E : BaseResponse> c(request: BaseRequest<E>, check: (E) -> Any?) = request.javaClass.simpleName.also { name ->
            executor.execute(request) { answers[name] = it.isSuccess && runCatching { check(it) }.getOrNull() == true }
        }
        // The returned names keep the sending order and let the filter below catch both false
        // answers and names that have no answer.
        val names = listOf(
            c(GetPlaylistInfoRequest("501")) { it.title == "Лучшие рецепты" },
            c(RtPlayOptionsRequest(vid(1), null, null, emptyMap())) { it.videoBalancer?.m3u8?.contains(vid(1)) },
            c(RtUserProfileRequest("1001")) { it.name == "Кухня дома" },
            c(PinnedPlaylistsRequest("1001")) { it.results?.firstOrNull()?.title == "Лучшие рецепты" },
            c(NextVideoRequest("video/recommendation/${vid(1)}/", vid(1), false)) { it.results?.isNotEmpty() },
            c(RtResourceRequest("video/category/6/")) { it.results?.firstOrNull()?.id != null },
            c(RtResourceExcludeDetailsRequest("playlist/user/1001/")) { it.results?.isNotEmpty() },
            c(RtUserStreamInfoRequest(vid(7))) { it.status?.name == "NeedsRequestOptions" },
            c(RtSearchAutocompleteRequest("борщ")) { it.results?.firstOrNull()?.value?.contains("борщ") },
            c(RtPlayTrackinfoRequest(vid(1))) { it.title == "Борщ за 30 минут" },
            c(RtVideoDescriptionRequest(vid(1), "")) { it.author?.name == "Кухня дома" },
            c(VisitorRequest()) { it.name == "Иван Петров" },
            c(RtLinkedSocialRequest("1")) { it.items != null },
            c(RtBrandingRequest(brandingId = 7)) { it.id == 7L },
            c(RtMarketPackByItemHashRequest(vid(17))) { it.getState("svod", "android")?.purchased },
            c(RtMarketPackByProductRequest(77)) { it.id == 77L },
            c(RtScheduleRequest(api + "livestream/video/schedule/${vid(7)}")) { it.schedule?.isNotEmpty() },
            c(RtPinnedChannelVideoRequest("1001")) { it.video?.id == vid(1) },
        )
        // The executor's callbacks get time to run before the answers are read. Any still missing
        // then maps to null below.
        settle(4)
        // Maps each failing name to what was stored: false for a failed answer or check, null for
        // no answer. For example, {"VisitorRequest" to null}.
        val wrong = names.filter { answers[it] != true }.associateWith { answers[it] }
        // Comparing with an empty map makes the assertion message show the failing names and their
        // values.
        assertEquals(emptyMap<String, Any?>(), wrong)
    }
}
