/*
 * Builds a DefaultFeedItem from a resource that has both a title and an author name. A
 * RentCellPresenter is attached to a stub view that records only setTitle, and the test checks
 * that the title passed on attach is the resource's title, not the author's name.
 */
package ru.renritec.rutubecore.ui.adapter.feed.rentcard

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.renritec.rutubeapi.network.request.resource.RtResourceAuthor
import ru.renritec.rutubeapi.network.request.resource.RtResourceResult
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.network.style.CellStyle

/** A rent card attached to its cell shows the video's title, not its author. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RentCellPresenterTest {
    @Test
    fun theCardTitleIsTheVideoTitle() {
        val resource = RtResourceResult(title = "Фильм", author = RtResourceAuthor(name = "Канал"))
        // Stays null if attaching never calls setTitle, which makes the assertion fail with null.
        var title: String? = null
        // Every call except setTitle is a no-op. getItemPosition reports position 0.
        val view = object : RentCellView {
            override fun setTitle(titleText: String) { title = titleText }
            override fun setImageUrl(url: String?) = Unit
            override fun setAgeInfo(ageInfo: String) = Unit
            override fun setToFinishTime(time: String) = Unit
            override fun setToStartTime(time: String) = Unit
            override fun getItemPosition() = 0
            override fun setImageHeight(height: Int) = Unit
        }
        // The card is built with no second argument (null) and the UNDEFINED cell style. Attaching
        // alone must set the title.
        RentCellPresenter(DefaultFeedItem(resource, null, CellStyle.UNDEFINED)).attachView(view)
        assertEquals("Фильм", title)
    }
}
