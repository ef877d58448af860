/*
 * Sends a content-shown analytics event for the showcase, but only while its lifecycle owner is
 * resumed. Lifecycle callbacks flip isResumed. onResume sends at once, and onContentShown sends
 * only if still resumed. Each send reads the URL, feed response and selected tab through lambdas
 * at that moment, so it uses current values. Instances come only through Factory.
 */
package ru.renritec.app.ui.fragment.showcase

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.renritec.app.ui.fragment.showcase.analytics.ShowcaseEventTracker
import ru.renritec.rutubeapi.network.request.feed.RtFeedResponse
import ru.renritec.rutubecore.model.tab.TvTab

class ShowcaseViewModel private constructor(
    private val showcaseUrlProvider: () -> String,
    private val showcaseResponseProvider: () -> RtFeedResponse?,
    private val selectedTabProvider: () -> TvTab?,
) : ViewModel(), KoinComponent, DefaultLifecycleObserver {
    private val showcaseEventTracker: ShowcaseEventTracker by inject()

    /**
     * Only changes when this object receives lifecycle callbacks, so it stays false until the
     * first onResume.
     */
    private var isResumed = false

    override fun onResume(owner: LifecycleOwner) {
        isResumed = true
        sendContentShownAnalytics()
    }

    override fun onPause(owner: LifecycleOwner) {
        isResumed = false
    }

    fun onContentShown() {
        if (isResumed) {
            sendContentShownAnalytics()
        }
    }

    private fun sendContentShownAnalytics() {
        // Nothing is sent until a feed response exists. The slug falls back from tab to response
        // to "na": no tab and response slug "news" gives slug "news" and an empty tab name.
        val response = showcaseResponseProvider() ?: return
        val tab = selectedTabProvider()
        val url = showcaseUrlProvider()
        showcaseEventTracker.onContentShown(url, tab?.slug ?: response.slug ?: "na", tab?.name.orEmpty())
    }

    class Factory(
        private val showcaseUrlProvider: () -> String,
        private val showcaseResponseProvider: () -> RtFeedResponse?,
        private val selectedTabProvider: () -> TvTab?,
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ShowcaseViewModel(
                showcaseUrlProvider = showcaseUrlProvider,
                showcaseResponseProvider = showcaseResponseProvider,
                selectedTabProvider = selectedTabProvider
            ) as T
        }
    }
}
