/*
 * Round-trips a VideoDescriptionModel with AccessType.ALL and no thumbnail through Java
 * serialization in memory and checks that isHidden() is still false on the copy.
 */
package ru.renritec.videouploader.core.model

import android.app.Application
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A video's description as screen arguments carry it: serialized and read back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoDescriptionModelTest {
    @Test
    fun aPublicVideoReadBackStaysPublic() {
        val bytes = ByteArrayOutputStream().also {
            ObjectOutputStream(it).use { out -> out.writeObject(VideoDescriptionModel("Мой ролик", accessType = AccessType.ALL, thumbnailUrl = null)) }
        }.toByteArray()
        val model = ObjectInputStream(ByteArrayInputStream(bytes)).readObject() as VideoDescriptionModel
        assertFalse(model.isHidden())
    }
}
