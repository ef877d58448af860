package ru.renritec.common.favoriteplaylistmanager

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.SECONDS
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import ru.renritec.app.AppTest
import ru.renritec.app.ui.fragment.showcase.signIn
import ru.renritec.multiplatform.shared.authorization.manager.AuthorizationManager
import ru.renritec.common.favoriteplaylistmanager.analytics.ActionSource
import ru.renritec.common.favoriteplaylistmanager.analytics.FavoritePlaylistsTracker
import ru.renritec.common.favoriteplaylistmanager.factory.FavoritePlaylistsManager as favoritePlaylistsManager
import ru.renritec.common.favoriteplaylistmanager.utils.FavoritePlaylistAddRemoveEventNotifier

/** The favourite-playlist manager made by its factory from the app's graph: a signed-in user saves a playlist, then removes it. */
class FavoritePlaylistsManagerTest : AppTest() {
    private val told = LinkedBlockingQueue<String>()

    private val notifier = object : FavoritePlaylistAddRemoveEventNotifier {
        override fun notifyPlaylistAdded(playlistId: String) { told += "added $playlistId" }
        override fun notifyPlaylistAlreadySaved(playlistId: String) { told += "already $playlistId" }
        override fun notifyPlaylistAddFailed(playlistId: String) { told += "add failed $playlistId" }
        override fun notifyPlaylistRemoved(playlistId: String) { told += "removed $playlistId" }
        override fun notifyPlaylistRemoveFailed(playlistId: String) { told += "remove failed $playlistId" }
    }

    private val tracker = object : FavoritePlaylistsTracker {
        override fun trackPlaylistAddedToFavorite(playlistId: String) { told += "tracked add" }
        override fun trackPlaylistRemovedFromFavorite(playlistId: String, source: ActionSource) { told += "tracked remove ${source.sourceName}" }
    }

    @Test
    fun aSignedInUserSavesAndRemovesAPlaylist() {
        run.signIn()
        val koin = GlobalContext.get()
        // The app's graph holds the core AuthorizationManager, which is the multiplatform one too (as ProfileModule reads it).
        val auth = koin.get<ru.renritec.authorization.AuthorizationManager>() as AuthorizationManager
        val manager = favoritePlaylistsManager(CoroutineScope(SupervisorJob() + Dispatchers.IO), koin.get(), koin.get(), koin.get(), auth, tracker, notifier)
        manager.addPlaylistToFavorite("501", ActionSource.PLAYLIST)
        assertEquals("added 501", told.poll(10, SECONDS))
        assertEquals("tracked add", told.poll(1, SECONDS))
        assertTrue(manager.getIsPlaylistFavorite("501"))
        manager.removePlaylist("501", ActionSource.SAVED_PLAYLISTS)
        assertEquals("removed 501", told.poll(10, SECONDS))
        assertEquals("tracked remove saved_playlists", told.poll(1, SECONDS))
        assertTrue((1..30).any { Thread.sleep(100); !manager.getIsPlaylistFavorite("501") })
    }
}
