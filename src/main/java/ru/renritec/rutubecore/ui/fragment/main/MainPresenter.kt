/*
 * Drives the bottom navigation host. reloadTabs shows LOADING, runs the current TabsManager's
 * loadTabs on a main-thread coroutine, and shows DATA or ERROR depending on whether that call
 * threw. The TabsManager is read through provider on every access, so a provider set later by
 * setMainFragmentViewModelProvider applies from the next call on. Upload and live stream actions
 * go to a lazily built OpenUploadVideoScreenDelegate. Resource clicks go to the root presenter,
 * and tab loader requests go to the TabsManager. init passes the presenter to RtApp.component for
 * its @Inject fields; the Koin fields resolve lazily on first use, and onDestroy cancels
 * presenterScope.
 */
package ru.renritec.rutubecore.ui.fragment.main

import ru.renritec.videouploader.core.analytics.UploadVideoAnalyticsLogger
import android.content.Context
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.renritec.common.mediapicker.MediaPickerManager
import ru.renritec.common.navigation.args.SourceFrom
import ru.renritec.core.ResourcesProvider
import ru.renritec.multiplatform.core.notifications.core.PopupNotificationManager
import ru.renritec.multiplatform.shared.featuretoggle.core.CoreFeatureProvider
import ru.renritec.rupassauth.api.RuPassAuth
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.model.ResourceClickInfo
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.tab.Tab
import ru.renritec.rutubecore.network.tab.main.ITabLoader
import ru.renritec.rutubecore.ui.activity.tabs.RootPresenter
import ru.renritec.rutubecore.ui.fragment.base.IFeedFragmentParentPresenter
import ru.renritec.rutubecore.ui.fragment.base.LOADING_DATA_STATE

/**
 * The presenter of the bottom navigation host: loads its tabs, switches loading/data/error, and
 * opens the upload and live stream screens through the root presenter.
 */
@InjectViewState
class MainPresenter(
    val rootPresenter: RootPresenter,
    private var provider: MainFragmentViewModelProvider,
) : MvpPresenter<MainView>(), IFeedFragmentParentPresenter, KoinComponent {

    @Inject
    lateinit var applicationContext: Context

    @Inject
    lateinit var ruPassAuth: RuPassAuth

    @Inject
    lateinit var context: Context

    private val coreFeatureProvider: CoreFeatureProvider by inject()
    private val mediaPickerManager: MediaPickerManager by inject()
    private val popupNotificationManager: PopupNotificationManager by inject()
    private val resourcesProvider: ResourcesProvider by inject()
    private val uploadVideoAnalyticsLogger: UploadVideoAnalyticsLogger by inject()

    val parentPresenter: RootPresenter
        get() = rootPresenter

    /**
     * SupervisorJob keeps one failed child from cancelling its siblings. Main.immediate runs a
     * launch at once when already on the main thread, so viewState is only touched there.
     */
    private val presenterScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * The fragment back stack names of the tabs, kept here so they outlive the view.
     */
    val backStacks: MutableSet<String> = linkedSetOf()

    val tabsManager: TabsManager
        get() = provider.tabsManager

    override val sourceFrom: SourceFrom = SourceFrom.Main

    /**
     * It is built on first use, after init has run, so context is already set. Any coroutine it
     * starts in presenterScope is cancelled by onDestroy.
     */
    private val openUploadVideoScreenDelegate by lazy {
        OpenUploadVideoScreenDelegate(
            context,
            rootPresenter,
            coreFeatureProvider,
            mediaPickerManager,
            presenterScope,
            popupNotificationManager,
            resourcesProvider,
        )
    }

    init {
        RtApp.component.inject(this)
    }

    fun setMainFragmentViewModelProvider(provider: MainFragmentViewModelProvider) {
        // Only later reads of tabsManager see the new provider; a loadTabs already in progress
        // keeps the manager it started with.
        this.provider = provider
    }

    fun reloadTabs(skipCache: Boolean = false) {
        // LOADING is switched synchronously, before the coroutine runs.
        viewState.switchTo(LOADING_DATA_STATE.LOADING)
        presenterScope.launch {
            // Example: loadTabs throws, so runCatching fails and the view shows ERROR; if it
            // returns normally, the view shows DATA. skipCache is passed through unchanged.
            val loaded = runCatching { tabsManager.loadTabs(skipCache) }.isSuccess
            viewState.switchTo(if (loaded) LOADING_DATA_STATE.DATA else LOADING_DATA_STATE.ERROR)
        }
    }

    fun openUploadVideosScreen() = openUploadVideoScreenDelegate.openUploadVideoScreen()

    fun openLiveStreamingScreen() = openUploadVideoScreenDelegate.openLiveStreamingScreen()

    fun onUploadVideoClicked() = uploadVideoAnalyticsLogger.onUploadVideoClicked()

    // The stream's analytics event is sent by the fragment's sendStreamCreatingEvent.
    fun onCreateLivestreamClicked() = Unit

    override fun getTabLoader(tab: Tab): ITabLoader? = tabsManager.getTabLoader(tab)

    override fun onFirstPageLoaded(items: List<FeedItem>) = Unit

    /**
     * The click is forwarded as is, without the catalog flag that TabsFragmentPresenter adds.
     */
    override fun onResourceClick(info: ResourceClickInfo?) = rootPresenter.onResourceClick(info)

    override fun onDestroy() {
        // Cancelling before the base teardown means no pending reload switches the view state
        // after destruction.
        presenterScope.cancel()
        super.onDestroy()
    }
}
