/*
 * Drives the player analytics against the app's backend and checks which pixels the backend
 * recorded. The first test sends load and play events through the handlers manager taken from
 * Koin, using stats copied from a video's play options, then reads the backend's events endpoint.
 * The other two tests each build one handler by hand and trigger it once: they set its sender,
 * stat, writer list and parameter storage before use. Each test starts the run first, because
 * every later step reads run.backend or the global Koin context.
 */
package ru.renritec.multiplatform.shared.video.playeranalytics

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import ru.renritec.app.AppTest
import ru.renritec.app.settle
import ru.renritec.multiplatform.shared.video.playeranalytics.eventsources.PlayerSourceEvents
import ru.renritec.multiplatform.shared.video.playeranalytics.handlers.FirstStartStatHandler
import ru.renritec.multiplatform.shared.video.playeranalytics.handlers.ads.AdErrorHandler
import ru.renritec.multiplatform.shared.video.playeranalytics.models.PlayerStat
import ru.renritec.multiplatform.shared.video.playeranalytics.sender.PlayerStatSender
import ru.renritec.multiplatform.shared.video.playeranalytics.storage.StatParametersStorage
import ru.renritec.player.playoptionsprovider.PlayOptions
import ru.renritec.player.playoptionsprovider.internal.PlayOptionsProviderInternal

/** The player's stat handlers (the app's Koin wiring makes their manager), made from a video's play options, send its pixels to the server as it plays. */
class PlayerAnalyticsTest : AppTest() {
    @Test
    fun theStatsOfThePlayOptionsAreSentWhileTheVideoPlays() {
        run.start()
        val id = "10000000000000000000000000000001"
        // The cast throws ClassCastException if the options returned for this id are not the Video
        // kind.
        val options = runBlocking { PlayOptionsProviderInternal().get(id) } as PlayOptions.Video
        // Each play-options stat is copied field for field into the stat model that the handlers
        // take.
        val stats = options.stats.map { PlayerStat.PlayerVideoStat(it.name, it.body, it.start, it.count, it.delay, it.method, it.urlTemplate) }
        val manager = GlobalContext.get().get<PlayerHandlersManager>()
        runBlocking {
            // The load event, with the view id and stats, goes first and the play event second;
            // both run in one runBlocking, so the manager gets them in that order.
            manager.processEvent(PlayerSourceEvents.VideoLoaded().apply { viewId = "1"; this.options = stats })
            manager.processEvent(PlayerSourceEvents.PlayPauseChanged().apply { isPlaying = true })
        }
        // About 600 ms of playback happen before the pause.
        Thread.sleep(600)
        // paused for two seconds: the timings wait, and the time played (the pixels' watchtime) stands still
        runBlocking { manager.processEvent(PlayerSourceEvents.PlayPauseChanged().apply { isPlaying = false }) }
        settle(2)
        runBlocking { manager.processEvent(PlayerSourceEvents.PlayPauseChanged().apply { isPlaying = true }) }
        settle(4)

        // Each match yields a pair of event name and watchtime digits. The lazy [^}]*? keeps the
        // search inside one JSON object, so a pixel with no watchtime field in its object is not
        // captured. A start pixel with "watchtime":"" gives an empty string.
        val pixels = Regex("\"event\":\"(\\w+)\"[^}]*?\"watchtime\":\"(\\d*)\"")
            .findAll(java.net.URL(run.backend.baseUrl + "/stub/events").readText()).map { it.groupValues[1] to it.groupValues[2] }.toList()
        // Watchtime pixels are set aside. The rest must be start, then heartbeats with watchtime 1
        // and 2, in that order; the full list is the failure message.
        assertEquals(pixels.toString(), listOf("start" to "", "heartbeat" to "1", "heartbeat" to "2"), pixels.filter { it.first != "watchtime" })
        assertEquals(pixels.toString(), 1, pixels.count { it.first == "watchtime" })
    }

    /** The first-start stat, once its delay is reached, is sent as the final one. */
    @Test
    fun theFirstStartStatIsSentWhenItsDelayIsReached() {
        run.start()
        val handler = FirstStartStatHandler().apply {
            playerStatSender = PlayerStatSender(GlobalContext.get().get())
            // The {{event_name}} and {{final}} placeholders are filled in when sending; the check
            // below expects first_start_1.
            stat = PlayerStat.PlayerVideoStat("first_start", null, null, null, null, "GET", run.backend.baseUrl + "/stat/pixel?event={{event_name}}_{{final}}")
            storeWriterList = emptyList()
            parametersStorage = StatParametersStorage()
        }
        // withTimeout turns a send that hangs past 5 s into a failure instead of a stuck test.
        runBlocking { withTimeout(5000) { handler.onProgressReachedDelay() } }
        val events = java.net.URL(run.backend.baseUrl + "/stub/events").readText()
        assertTrue(events, events.contains("\"event\":\"first_start_1\""))
    }

    /** An event passed to the ad error handler sends its stat, with the params it was made with. */
    @Test
    fun theAdErrorStatIsSentOnAnEvent() {
        run.start()
        AdErrorHandler().apply {
            playerStatSender = PlayerStatSender(GlobalContext.get().get())
            stat = PlayerStat.PlayerVideoStat("aderror", null, null, null, null, "GET", run.backend.baseUrl + "/stat/pixel?event={{event}}")
            storeWriterList = emptyList()
            parametersStorage = StatParametersStorage()
            // The {{event}} placeholder in the stat's URL is filled from these parameters, giving
            // event=ad_error.
            creationParameters = mapOf("event" to "ad_error")
        }.processEvent(PlayerSourceEvents.PlayPauseChanged())
        // processEvent is called outside any coroutine and is not awaited, so settle(2) comes
        // before the events are read.
        settle(2)
        val events = java.net.URL(run.backend.baseUrl + "/stub/events").readText()
        assertTrue(events, events.contains("\"event\":\"ad_error\""))
    }
}
