/*
 * Lists the calls a presenter can send to this view, from navigation and dialogs to auth,
 * permission checks and fullscreen changes, and pairs each with a Moxy state strategy that
 * RootView$$State follows when queuing calls. It extends MvpView and UrlHandler, so openUrl
 * belongs to the same set of calls.
 */
package ru.renritec.rutubecore.ui.activity.tabs

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import ru.renritec.common.mediapicker.model.VideoItemGallery
import ru.renritec.core.permissions.RequestPermissionLauncherDelegate
import ru.renritec.core.ui.UrlHandler
import ru.renritec.rutubecore.model.ResourceClickInfo
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.feeditems.LiveScheduleFeedItem
import ru.renritec.rutubecore.ui.fragment.tabs.CoreTabsFragment
import ru.renritec.rutubepromo.api.PromoInfoConfig
import ru.renritec.videouploader.core.model.UploadingVideoStatusModel

/**
 * Default for every method without its own annotation: a call is delivered once and is not
 * replayed to views that attach afterwards.
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface RootView: MvpView, UrlHandler {

    fun animatePlayerOpen(resourceClickInfo: ResourceClickInfo?)

    fun goToShortsMode()

    fun setFullscreenMode(isFullscreen: Boolean)

    fun showErrorDialog(header: String?, text: String, quit: Boolean)

    /**
     * Implementations inherit these defaults, so callers may pass only url and feedItem; tabParam
     * is then null and fromCatalog false.
     */
    fun openTabsFragment(url: String, feedItem: FeedItem, tabParam: String? = null, fromCatalog: Boolean = false)

    fun showYappy(url: String)

    fun openUploadVideoFragment(video: VideoItemGallery)

    fun openPromoScreen(promoInfo: PromoInfoConfig)

    fun removeOnboardingScreen()

    fun showShare(text: String)

    fun openUploadVideoEdit(uploadingVideoStatusModel: UploadingVideoStatusModel)

    fun openUploadDeniedReason(uploadingVideoStatusModel: UploadingVideoStatusModel)

    fun resetScreens()

    fun openLinkWithApp(url: String)

    fun openAuth(
        aeSource: String?,
        eventElementLink: String?,
        skipNotification: Boolean,
        postAction: ((successLogin: Boolean) -> Unit)?
    )

    fun openPhoneBinding(aeSource: String?, postAction: ((success: Boolean) -> Unit)?)

    fun checkPermission(
        onPermissionsResult: (result: RequestPermissionLauncherDelegate.PermissionRequestResult) -> Unit,
        permission: String
    )

    fun showDialog(feedItem: LiveScheduleFeedItem?)

    fun showRootWarningDialog()

    fun showPromoCodeInfoDialog(url: String)

    /**
     * Same strategy as the interface default, so the behaviour equals leaving this method
     * unannotated.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun closeRuPassAuth()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showNotificationPermissionFragment()

    fun openStreamCreatingFragment()

    fun navigateToFeedScreen(fragment: CoreTabsFragment)

    /**
     * The one method whose latest value is kept and applied to every newly attached view, so the
     * try-again visibility survives a view being recreated.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setTryAgainVisible(visible: Boolean)
}
