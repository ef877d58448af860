/*
 * Signs in, then takes the manager from the running app and collects its add-or-remove events on
 * the main scope. It saves playlist 501 and waits for both the favourite flag and the saved popup.
 * It then removes the playlist, waits for the reverse, and checks that exactly two events arrived
 * in order.
 */
package ru.renritec.common.favoriteplaylistmanager

import android.widget.TextView
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.renritec.app.AppTest
import ru.renritec.app.R
import ru.renritec.app.settle
import ru.renritec.app.ui.fragment.showcase.signIn
import ru.renritec.common.favoriteplaylistmanager.analytics.ActionSource

/** The favourite-playlist manager from the started app's Koin graph: a signed-in user saves a playlist, then removes it. */
class FavoritePlaylistsManagerTest : AppTest() {

    /**
     * Gives the alert text of the latest popup, or null when there is no popup or it is no longer
     * showing.
     */
    private fun popup() = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        ?.takeIf { it.isShowing }?.contentView?.findViewById<TextView>(R.id.alertText)?.text?.toString()

    /**
     * Polls up to 30 times, settling one step before each check. It fails only if no check passes.
     */
    private fun waitUntil(what: () -> Boolean) = assertTrue((1..30).any { settle(1); what() })

    @Test
    fun aSignedInUserSavesAndRemovesAPlaylist() {
        run.signIn()
        val manager = GlobalContext.get().get<FavoritePlaylistsManager>()
        val events = mutableListOf<Pair<String, Boolean>>()
        manager.observeAddOrRemovePlaylistEvent().onEach { events += it }.launchIn(MainScope())
        manager.addPlaylistToFavorite("501", ActionSource.PLAYLIST)
        waitUntil { manager.getIsPlaylistFavorite("501") && popup() == "Плейлист сохранён" }
        manager.removePlaylist("501", ActionSource.SAVED_PLAYLISTS)
        waitUntil { !manager.getIsPlaylistFavorite("501") && popup() == "Плейлист удалён из сохранённых" }
        assertEquals(listOf("501" to true, "501" to false), events)
    }
}
