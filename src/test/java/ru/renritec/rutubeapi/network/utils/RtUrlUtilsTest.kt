package ru.renritec.rutubeapi.network.utils

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The channel urls that the channel screens read their user id from. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RtUrlUtilsTest {
    private val api = "https://rutube.ru/api/"

    /** A numeric id segment gives the id; a text slug gives no id. */
    @Test
    fun aChannelUrlWithASlugHasNoUserId() {
        assertEquals(1001, RtUrlUtils.getUserIdFromUserChannelUrl("${api}video/person/1001/", api))
        assertNull(RtUrlUtils.getUserIdFromUserChannelUrl("${api}video/person/kukhnya-doma/", api))
        assertNull(RtUrlUtils.getUserIdFromUserChannelUrl("${api}channel/kukhnya-doma/", api))
    }
}
