/*
 * Runs two chapter builds for the same video id "v" and checks that the second does not disturb
 * the first. The first callback signals, then holds on secondDone before reading its chapter
 * names, and the second build starts only once that callback is running.
 */
package ru.renritec.app.manager.videochapters

import android.app.Application
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Chapters from a description's time codes, built off the main thread. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TvVideoChaptersProcessingHelperTest {
    @Test
    fun aSecondRunForTheSameVideoWaitsForTheFirst() {
        val helper = TvVideoChaptersProcessingHelper(RuntimeEnvironment.getApplication())
        val firstBuilt = CountDownLatch(1)
        val secondDone = CountDownLatch(1)
        var firstSaw: List<String> = emptyList()
        helper.processChaptersAsync("0:00 Вступление\n1:00 Солнце", 120, "v", { info ->
            firstBuilt.countDown()
            // The one-second bound lets the first callback finish even if the helper keeps the
            // second run waiting until this callback returns.
            secondDone.await(1, TimeUnit.SECONDS)
            firstSaw = info.treeOfChapters.map { it.name }
        })
        assertTrue(firstBuilt.await(5, TimeUnit.SECONDS))
        helper.processChaptersAsync("0:00 Начало\n1:00 Луна", 120, "v", { secondDone.countDown() })
        assertTrue(secondDone.await(5, TimeUnit.SECONDS))
        // Each description has two time codes over 120 s, so each gives two names, and these must
        // be the first description's.
        assertEquals(listOf("Вступление", "Солнце"), firstSaw)
    }
}
