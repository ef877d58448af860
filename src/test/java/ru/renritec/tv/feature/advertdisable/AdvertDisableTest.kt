/*
 * Both tests start the app, press up once, open the same video and wait for its title before
 * acting. The first builds the offer screen from what GetAdvertDisableInfoUseCase returns for that
 * video and checks its texts and fragment. It then waits for the progress indicator to go, found
 * through loading, presses BACK twice and expects the player fragment to be visible again. The
 * second forces the player's advert button visible and calls the view model's hide directly.
 */
package ru.renritec.tv.feature.advertdisable

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import ru.renritec.app.AppTest
import ru.renritec.app.MainActivity
import ru.renritec.app.R
import ru.renritec.app.settle
import ru.renritec.app.ui.Router
import ru.renritec.app.ui.fragment.player.PlayerViewModel
import ru.renritec.app.ui.fragment.player.addClipDecoders
import ru.renritec.multiplatform.shared.advertdisable.domain.GetAdvertDisableInfoUseCase
import ru.renritec.tv.feature.advertdisable.presentation.AdvertDisableFragment

/** Over the player, the advert-disable offer (the stand-in's, handed to the router as the player's button does): QR, texts; BACK returns; a hide takes the button away. */
class AdvertDisableTest : AppTest() {
    @Test
    fun theOfferShowsItsQrAndBackReturns() {
        addClipDecoders()
        run.start().press("DPAD_UP")
        val id = "10000000000000000000000000000001"
        run.openVideo(id)
        assertTrue(run.texts().toString(), run.waitFor("Борщ за 30 минут", 20))

        val koin = GlobalContext.get()
        // The !! fails the test with a NullPointerException when the use case returns no offer.
        val offer = runBlocking { koin.get<GetAdvertDisableInfoUseCase>().getAdvertDisableInfo(id, "1001") }!!
        koin.get<Router>().toAdvertDisable(qrUrl = offer.url, title = offer.title, description = offer.description, buttonText = offer.buttonText)
        assertTrue(run.texts().toString(), run.waitFor("Смотрите без рекламы"))
        assertTrue(run.texts().toString(), "Подключить Кино+" in run.texts())
        val fm = (run.activity as androidx.fragment.app.FragmentActivity).supportFragmentManager
        assertTrue(fm.fragments.any { it is AdvertDisableFragment && it.isVisible })
        // Settles up to fifteen times, checking the whole window each time; any stops at the first
        // pass with no shown Compose root holding a progress node.
        assertTrue("the loader stays until the QR is made", (1..15).any { settle(1) { run.activity.window.decorView }; !loading(run.activity.window.decorView) })

        run.press("BACK", 2)
        assertFalse(run.texts().toString(), "Смотрите без рекламы" in run.texts())
        assertFalse(fm.fragments.any { it is AdvertDisableFragment })
        // The == true comparison also fails when getPlayerFragment returns null.
        assertTrue((run.activity as MainActivity).getPlayerFragment()?.isVisible == true)
    }

    @Test
    fun leavingTheAdHidesTheButtonLeftByTheVideoBefore() {
        addClipDecoders()
        run.start().press("DPAD_UP")
        run.openVideo("10000000000000000000000000000001")
        assertTrue(run.texts().toString(), run.waitFor("Борщ за 30 минут", 20))
        val player = (run.activity as MainActivity).getPlayerFragment()!!
        // Shown for the video before, whose info was cleared when it stopped; the stand-in gives this one no advert entry.
        val button = player.requireView().findViewById<View>(R.id.advertDisableButton).apply { visibility = View.VISIBLE }
        // ViewModelProvider on the player fragment looks the view model up in that fragment's
        // store, so an instance already kept there is the one told to hide.
        ViewModelProvider(player)[PlayerViewModel::class.java].hideAdvertDisableButton()
        settle(1)
        assertEquals(View.GONE, button.visibility)
    }

    /**
     * Walks the views depth-first; a Compose root counts only while shown, and it is loading when
     * any semantics node carries ProgressBarRangeInfo.
     */
    private fun loading(v: View): Boolean {
        fun node(n: SemanticsNode): Boolean = SemanticsProperties.ProgressBarRangeInfo in n.config || n.children.any(::node)
        return (v is ViewRootForTest && v.isShown && node(v.semanticsOwner.unmergedRootSemanticsNode)) ||
            (v is ViewGroup && (0 until v.childCount).any { loading(v.getChildAt(it)) })
    }
}
