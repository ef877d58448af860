/*
 * Contract for opening a URL in a browser from a weakly held context.
 */
package ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.browser

import android.content.Context
import java.lang.ref.WeakReference

interface BrowserOpener {

    fun openBrowser(url: String, activity: WeakReference<Context>)
    fun resetState()
}
