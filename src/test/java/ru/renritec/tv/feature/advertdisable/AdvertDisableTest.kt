package ru.renritec.tv.feature.advertdisable

import android.content.Intent
import android.net.Uri
import androidx.test.platform.app.InstrumentationRegistry
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import ru.renritec.app.AppTest
import ru.renritec.app.MainActivity
import ru.renritec.app.ui.Router
import ru.renritec.app.ui.fragment.player.addClipDecoders
import ru.renritec.multiplatform.shared.advertdisable.domain.GetAdvertDisableInfoUseCase
import ru.renritec.tv.feature.advertdisable.presentation.AdvertDisableFragment

/**
 * Over the player, the advert-disable offer that the player's button opens (the offer of the stand-in's config, as
 * PlayerViewModel.onAdvertDisableButtonClick hands it to the router): its QR, texts and button; BACK returns to the player.
 */
class AdvertDisableTest : AppTest() {
    @Test
    fun theOfferShowsItsQrAndBackReturns() {
        addClipDecoders()
        run.start().press("DPAD_UP")
        val id = "10000000000000000000000000000001"
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(run.activity, Intent(Intent.ACTION_VIEW, Uri.parse("renritec://renritec.ru/video/$id/")))
        assertTrue(run.texts().toString(), run.waitFor("Борщ за 30 минут", 20))

        val koin = GlobalContext.get()
        val offer = runBlocking { koin.get<GetAdvertDisableInfoUseCase>().getAdvertDisableInfo(id, "1001") }!!
        koin.get<Router>().toAdvertDisable(qrUrl = offer.url, title = offer.title, description = offer.description, buttonText = offer.buttonText)
        assertTrue(run.texts().toString(), run.waitFor("Смотрите без рекламы"))
        assertTrue(run.texts().toString(), "Подключить Кино+" in run.texts())
        val fm = (run.activity as androidx.fragment.app.FragmentActivity).supportFragmentManager
        assertTrue(fm.fragments.any { it is AdvertDisableFragment && it.isVisible })

        run.press("BACK", 2)
        assertFalse(run.texts().toString(), "Смотрите без рекламы" in run.texts())
        assertFalse(fm.fragments.any { it is AdvertDisableFragment })
        assertTrue((run.activity as MainActivity).getPlayerFragment()?.isVisible == true)
    }
}
