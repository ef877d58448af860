/*
 * Opens WebViewFragment for a backend page through the main router, then checks the shadow's last
 * loaded url and that the refresh indicator spins. Since Robolectric's WebView loads nothing, the
 * test fires the title and page-finished callbacks itself. It then expects the title to be shown
 * and the indicator to be stopped.
 */
package ru.renritec.webview

import android.webkit.WebView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import ru.renritec.app.AppTest
import ru.renritec.app.MainActivity
import ru.renritec.app.settle

/** The web view screen as a host opens it: its page loads, its title shows, the loader shows until the page is done. */
class WebViewTest : AppTest() {
    @Test
    fun theScreenLoadsItsPage() {
        run.start()
        val activity = run.activity as MainActivity
        val url = run.backend.baseUrl + "/api/info/pages/about_company/"
        activity.router.toFullScreenFragment(WebViewFragment.newInstance(url))
        settle(2) { activity.window.decorView }
        val web = activity.findViewById<WebView>(R.id.web_view)
        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.refresh)
        // The indicator is on right after the url is handed to the WebView.
        assertEquals(listOf(url, true), listOf(shadowOf(web).lastLoadedUrl, refresh.isRefreshing))
        shadowOf(web).webChromeClient.onReceivedTitle(web, "О компании")
        shadowOf(web).webViewClient.onPageFinished(web, url)
        assertEquals(listOf("О компании", false), listOf(activity.findViewById<TextView>(R.id.title).text.toString(), refresh.isRefreshing))
    }
}
