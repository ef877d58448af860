/*
 * Checks that the client progress plugin, attached to a CorePlayer over a reflective Player that
 * reports playing at 5000 of 60000 ms, saves progress only under the media id that is current.
 * Both the Player and the VideoProgressManager are JDK dynamic proxies that answer by method name.
 * The manager proxy appends the first argument of every onVideoProgress call to a list.
 * Robolectric's main looper is advanced by hand, so the plugin's timed work runs on test time.
 */
package ru.renritec.player.plugin.renritec.video.progress.player

import android.app.Application
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import ru.renritec.multiplatform.shared.video.progressmanager.manager.VideoProgressManager
import ru.renritec.player.core.MultiplePlayersHolderManager
import ru.renritec.player.core.player.CorePlayer

/** The client plugin that saves the watch progress of what the player plays. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RenritecAutoUpdateVideoProgressPluginForClientTest {
    /** While a video plays, its progress is saved under its own id, not under the video played before it. */
    @Test
    fun theProgressIsSavedForThePlayingVideo() {
        // Only isPlaying, getContentPosition and getContentDuration get answers; every other
        // Player method returns null.
        val playing = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Player::class.java)) { _, method, _ ->
            when (method.name) { "isPlaying" -> true; "getContentPosition" -> 5000L; "getContentDuration" -> 60000L; else -> null }
        } as Player
        val saved = mutableListOf<String>()
        // Returning null here is what a Unit method expects; the recorded first argument is
        // compared against media ids below.
        val progress = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(VideoProgressManager::class.java)) { _, method, args ->
            if (method.name == "onVideoProgress") saved += args[0] as String
            null
        } as VideoProgressManager
        val plugin = RenritecAutoUpdateVideoProgressPluginForClient(progress)
        CorePlayer(MultiplePlayersHolderManager(playing)).attachPlugin(plugin)
        // One second of looper time after "first" lets any periodic save for it run before the
        // switch.
        plugin.onMediaItemTransition(MediaItem.Builder().setMediaId("first").build(), Player.MEDIA_ITEM_TRANSITION_REASON_AUTO)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        plugin.onMediaItemTransition(MediaItem.Builder().setMediaId("second").build(), Player.MEDIA_ITEM_TRANSITION_REASON_AUTO)
        // A short idle runs the work queued by the transition to "second" before the list is
        // emptied.
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
        // Dropping everything recorded so far leaves only the saves of the next second to judge.
        saved.clear()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // A set comparison ignores how many saves ran; any id other than "second" fails it.
        assertEquals(setOf("second"), saved.toSet())
    }
}
