package ru.renritec.rutubecore.manager

import android.content.ComponentCallbacks2
import android.database.sqlite.SQLiteDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import ru.renritec.app.AppTest
import ru.renritec.app.settle
import ru.renritec.multiplatform.shared.appprefs.AppPrefs
import ru.renritec.multiplatform.shared.video.progressmanager.manager.VideoProgressManager
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.manager.foreground.ForegroundBackgroundTracker
import ru.renritec.rutubecore.manager.launch.LaunchStatus
import ru.renritec.rutubecore.manager.launch.LaunchTracker

/** The app's state kept across screens: watch positions, the launch kind, foreground and background. */
class CoreStateTest : AppTest() {
    @Test
    fun progressLaunchAndForeground() {
        run.start()
        assertTrue(run.waitFor("Вход в профиль"))
        val koin = GlobalContext.get()

        // The first start saved the version: the next start is neither an install nor an update, an older one an update.
        val prefs = koin.get<AppPrefs>()
        assertEquals(LaunchStatus.DEFAULT, LaunchTracker().launchStatus)
        prefs.saveVersion(1)
        assertEquals(LaunchStatus.VERSION_UPDATE, LaunchTracker().launchStatus)
        assertTrue(prefs.loadAppUpdated())

        // The player's progress reaches video_progress.db and reads back as the watched part.
        val progress = koin.get<VideoProgressManager>()
        progress.onVideoProgress(VIDEO, 60, 240)
        val watched = (1..8).firstNotNullOfOrNull { settle(1); progress.getProgressForVideo(VIDEO).takeIf { it > 0f } }
        assertEquals(0.25f, watched)
        SQLiteDatabase.openDatabase(run.activity.getDatabasePath("video_progress.db").path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT positionSec FROM VideosProgress WHERE videoId = ?", arrayOf(VIDEO)).use {
                assertTrue(it.moveToFirst())
                assertEquals(60L, it.getLong(0))
            }
        }

        // The shown screen is in the foreground; the app hidden goes to the background.
        val tracker = RtApp.component.foregroundTracker
        assertTrue(tracker.isForeground)
        val heard = mutableListOf<String>()
        tracker.listeners += object : ForegroundBackgroundTracker.Listener {
            override fun onBecomeForeground() { heard += "foreground" }
            override fun onBecomeBackground() { heard += "background" }
        }
        run.activity.application.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN)
        assertFalse(tracker.isForeground)
        assertEquals(listOf("background"), heard)
    }

    private companion object {
        const val VIDEO = "10000000000000000000000000000002"
    }
}
