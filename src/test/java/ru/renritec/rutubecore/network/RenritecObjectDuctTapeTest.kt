package ru.renritec.rutubecore.network

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.renritec.rutubeapi.network.request.resource.RtResourceResult

/** The url that a feed resource opens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RenritecObjectDuctTapeTest {
    /** A resource with neither a url nor an object of its own opens its video's url. */
    @Test
    fun aResourceFallsBackToItsVideo() {
        val resource = RtResourceResult(video = RtResourceResult(url = "https://rutube.ru/video/abc/"))
        assertEquals("https://rutube.ru/api/video/abc", getAbsoluteUrl(resource, "https://rutube.ru/api/"))
    }
}
