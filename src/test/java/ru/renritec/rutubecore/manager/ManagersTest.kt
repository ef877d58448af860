/*
 * Works against the app started on the test backend. The first test signs in, takes the product
 * and favourite managers from the Dagger component, waits for product 77, then toggles two videos
 * into watch-later while that tab is open. The second test makes the Koin push tracker report a
 * click from an intent's extras, then reads what the backend recorded.
 */
package ru.renritec.rutubecore.manager

import android.content.Intent
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import ru.renritec.app.AppTest
import ru.renritec.app.MainActivity
import ru.renritec.app.di.DaggerAppComponent
import ru.renritec.app.settle
import ru.renritec.app.ui.collapsibleNavMenu.model.MainMenuOption
import ru.renritec.app.ui.fragment.showcase.signIn
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.manager.push.cdp.CdpPushAnalyticsTracker

/** The managers that RtModule provides, as the screens use them; the push click report. */
class ManagersTest : AppTest() {
    @Test
    fun watchLaterAndProducts() {
        run.signIn()
        // The cast to the generated implementation exposes its provider fields. It throws if the
        // component is of another class.
        val component = RtApp.component as DaggerAppComponent.AppComponentImpl
        // Loaded from marketplace/products when made, found by the product's media id.
        val products = component.provideProductManagerProvider.get()
        // Polls up to five settle rounds until the manager knows product 77. If it never does, the
        // id compared is null and the assertion fails.
        assertEquals(77, (1..5).firstNotNullOfOrNull { settle(1); products.getProductById(77) }?.id)
        // The player's "watch later" button toggles a video; the open watch-later list reloads with the next one.
        val favourites = component.providedFavouriteManagerProvider.get()
        val added = mutableListOf<Boolean>()
        // The success callback receives true when the toggle adds the video, so one true is
        // expected after one toggle.
        favourites.toggleFavourite(VIDEO, onError = null, onSuccess = { added += it })
        settle(2)
        assertEquals(listOf(true), added)
        assertTrue(favourites.isVideoFavourite(VIDEO))
        (run.activity as MainActivity).router.selectTab(MainMenuOption.WATCH_LATER.tag, true)
        assertTrue(run.texts().toString(), run.waitFor("Блины на молоке"))
        // A second video, in the same 32-digit form, is toggled while the watch-later list is
        // open. Its title must then appear too.
        favourites.toggleFavourite("10000000000000000000000000000001", onError = null, onSuccess = { added += it })
        assertTrue(run.texts().toString(), run.waitFor("Борщ за 30 минут"))
    }

    @Test
    fun aPushClickIsPosted() {
        run.start()
        GlobalContext.get().get<CdpPushAnalyticsTracker>()
            .trackPushStatus(Intent().putExtra("uid", "push-1").putExtra("video_id", VIDEO))
        settle(2)
        // The backend's stub keeps the posted events as text. The assertion looks for both intent
        // extras as JSON fields.
        val events = URL(run.backend.baseUrl + "/stub/events").readText()
        assertTrue(events, events.contains("\"uid\":\"push-1\"") && events.contains("\"video_id\":\"$VIDEO\""))
    }

    private companion object {
        const val VIDEO = "10000000000000000000000000000002"
    }
}
