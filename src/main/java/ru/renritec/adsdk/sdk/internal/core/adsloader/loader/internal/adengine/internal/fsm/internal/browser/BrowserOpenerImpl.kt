/*
 * Opens an ad URL with an ACTION_VIEW intent, preferring the caller's activity context and falling
 * back to the application context. After a successful start it pauses the player and ignores
 * further opens until resetState.
 */
package ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.browser

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.media3.common.Player
import java.lang.ref.WeakReference
import ru.renritec.adsdk.sdk.internal.common.log.Logger

/**
 * Открывает ссылку рекламы в браузере один раз до [resetState], ставя плеер на паузу.
 */
internal class BrowserOpenerImpl(
    private val application: Context,
    private val player: Player,
) : BrowserOpener {

    private var isOpened = false

    override fun openBrowser(url: String, activity: WeakReference<Context>) {
        if (isOpened) return
        val context = activity.get()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added only when the activity reference has been cleared.
        if (context == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // runCatching keeps a failed start, such as no app for the URL, from throwing. isOpened
        // then stays false, so a later click can try again.
        runCatching { (context ?: application).startActivity(intent) }
            .onSuccess {
                isOpened = true
                player.pause()
            }
            .onFailure { Logger.e { "не удалось открыть $url: $it" } }
    }

    override fun resetState() {
        isOpened = false
    }
}
