package ru.renritec.rutubeapi.network.request.feed

import android.app.Application
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A parsed feed answer, as the app keeps it: it is Serializable. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RtFeedResponseTest {
    /** A feed with an author and an appearance goes through Java serialization and back. */
    @Test
    fun aFeedWithAuthorAndAppearanceSerializes() {
        val feed = RtFeedResponse(
            id = 7,
            author = RtFeedAuthor(id = 1001, name = "Кухня дома"),
            appearance = RtAppearance(coverImage = "https://pic.example/cover.jpg"),
        )
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).use { out -> out.writeObject(feed) } }
        val read = ObjectInputStream(ByteArrayInputStream(bytes.toByteArray())).use { it.readObject() } as RtFeedResponse
        assertEquals(feed.author, read.author)
        assertEquals(feed.appearance, read.appearance)
    }
}
