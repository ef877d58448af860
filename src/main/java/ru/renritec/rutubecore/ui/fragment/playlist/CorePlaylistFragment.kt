/*
 * Base screen for playlists: it injects shared services, passes the playlist id from its arguments
 * to the view model, then collects the view model's state and event flows while the view is
 * resumed. Subclasses supply the layout and the view model, and handle rendering and events. The
 * view model is read in onViewCreated, so it must be ready by then.
 */
package ru.renritec.rutubecore.ui.fragment.playlist

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import ru.renritec.authorization.AuthorizationManager
import ru.renritec.core.ResourcesProvider
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.multiplatform.core.notifications.core.PopupNotificationManager
import ru.renritec.multiplatform.shared.managers.subscriptions.SubscriptionsManager
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubecore.analytics.interfaces.IMainAppAnalyticsLogger
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.ui.fragment.base.BaseFullFragment
import ru.renritec.rutubecore.ui.fragment.base.IFeedFragmentParent

abstract class CorePlaylistFragment(layoutId: Int):
    BaseFullFragment(layoutId),
    IFeedFragmentParent {

    protected companion object {

        const val NO_SCROLLING_FLAGS = 0
    }

    val authManager: AuthorizationManager by inject()
    val networkExecutor: RtNetworkExecutor by inject()
    val networkClient: NetworkClient by inject()
    val resourcesProvider: ResourcesProvider by inject()

    val renritecHostProvider: RenritecHostProvider by inject()

    val notificationManager: PopupNotificationManager by inject()
    /**
     * Unlike the fields above, this is not filled by Koin; reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var subscriptionManager: SubscriptionsManager

    val mainAppAnalyticsLogger: IMainAppAnalyticsLogger by inject()

    abstract val viewModel: IPlaylistViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Called before any collection starts, so whatever it sets is in place when the first
        // state or event arrives.
        RtApp.component.inject(this)

        // Null when there are no arguments or no "PAYLOAD" key; the null is passed on unchanged.
        val playlistId = arguments?.getString("PAYLOAD")
        viewModel.onGetUrl(playlistId)

        // State and events get separate collectors, so a slow handler in one does not hold up the
        // other.
        repeatLaunchOnResumed {
            viewModel.getViewState()
                .onEach(::renderState)
                .launchIn(it)
        }
        repeatLaunchOnResumed {
            viewModel.getEventsFlow()
                .onEach(::onReceiveEvents)
                .launchIn(it)
        }
    }

    override fun getPresenter(): PlaylistViewModel {
        // Throws ClassCastException if a subclass's viewModel is not a PlaylistViewModel.
        return viewModel as PlaylistViewModel
    }

    // Runs the action each time the view lifecycle reaches RESUMED
    private fun Fragment.repeatLaunchOnResumed(action: (CoroutineScope) -> Unit) {
        lifecycleScope.launch {
            // The block is cancelled each time the view drops below RESUMED and started again on
            // resume, so collection begins afresh after every pause.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                action(this)
            }
        }
    }

    abstract fun renderState(viewState: PlaylistViewState)

    /**
     * отрисовка ленты видео
     * @param videos - список видео
     * @param authorId - id автора
     */
    abstract fun onShowVideos(videos: List<FeedItem>?, authorId: String?)

    abstract fun onReceiveEvents(event: PlaylistEvent)
}
