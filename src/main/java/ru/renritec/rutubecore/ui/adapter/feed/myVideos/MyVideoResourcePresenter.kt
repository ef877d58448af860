/*
 * Presents one item in the user's own videos feed, pushing upload state, progress, metadata and
 * view counts into a MyVideoResourceView. While a view is attached, it collects the upload model's
 * progress flow, writes each state and progress pair back into that shared model and re-renders
 * through handleUpdates. Detaching cancels that collection and removes the progress and views
 * listeners. The more button builds a submenu whose entries depend on the upload state, and the
 * chosen result is routed to share, edit or delete. Deletion takes two steps: onDelete asks the
 * view for a confirmation dialog, then removeVideo or onRemoveDialogNoClick logs the choice, and
 * removeVideo also calls the repository.
 */
package ru.renritec.rutubecore.ui.adapter.feed.myVideos

import android.graphics.Rect
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.java.KoinJavaComponent
import ru.renritec.core.ResourcesProvider
import ru.renritec.core.coroutines.DispatchersProvider
import ru.renritec.mainbottomsheet.manager.SubmenuManager
import ru.renritec.mainbottomsheet.submenu.Submenu
import ru.renritec.mainbottomsheet.submenu.SubmenuItem
import ru.renritec.multiplatform.shared.managers.favourites.legacy.PlaylistableState
import ru.renritec.multiplatform.shared.video.progressmanager.manager.VideoProgressListener
import ru.renritec.multiplatform.shared.video.progressmanager.manager.VideoProgressManager
import ru.renritec.multiplatform.shared.viewsmanager.IViewable
import ru.renritec.multiplatform.shared.viewsmanager.ViewsManager
import ru.renritec.rutubeapi.network.request.resource.RtResourceResult
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.flavour.FlavourConfig
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.feeditems.MyVideosFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter
import ru.renritec.rutubecore.utils.ShareVideoUtil
import ru.renritec.rutubecore.utils.share
import ru.renritec.videouploader.core.analytics.UploadVideoAnalyticsLogger
import ru.renritec.videouploader.core.data.VideosRepository
import ru.renritec.videouploader.core.model.UploadingVideoState
import ru.renritec.videouploader.core.model.UploadingVideoStatusModel
import ru.renritec.videouploader.core.model.VideoDescriptionModel

class MyVideoResourcePresenter(feedItem: FeedItem) : BaseResourcePresenter<MyVideoResourceView>(feedItem), VideoProgressListener, IViewable,
    KoinComponent {

    /**
     * Filled by RtApp.component.inject in the init block, not at construction; reading it before
     * that block runs throws because the property is not yet initialized.
     */
    @Inject
    internal lateinit var dispatchersProvider: DispatchersProvider

    @Inject
    internal lateinit var viewManager: ViewsManager

    @Inject
    lateinit var config: FlavourConfig

    private val myVideosRepository: VideosRepository by inject()
    /**
     * Null when the feed item is not a MyVideosFeedItem; in that case every upload handler below
     * returns early and no progress flow is collected.
     */
    private val uploadingVideoStatusModel = (feedItem as? MyVideosFeedItem)?.uploadVideoStatusModel
    internal val videoProgressManager: VideoProgressManager by inject()
    /**
     * Used only as the scope that observes submenu results in onMoreClick.
     */
    private val mainScope = CoroutineScope(Dispatchers.Main)
    private val submenuManager: SubmenuManager by KoinJavaComponent.inject(SubmenuManager::class.java)
    val resourcesProvider: ResourcesProvider by inject()
    val multiplatformResourcesProvider: ru.renritec.multiplatform.core.resources.ResourcesProvider by inject()

    /**
     * Initializers and init blocks run in source order, so this injection must stay above the
     * scope declaration, which reads dispatchersProvider.
     */
    init {
        RtApp.component.inject(this)
    }

    private var updatableJob: Job? = null
    /**
     * With SupervisorJob, a failing child such as a flow collection or a removal does not cancel
     * its siblings. Detaching cancels only updatableJob, not this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatchersProvider.mainImmediate)
    private val uploadVideoAnalyticsLogger: UploadVideoAnalyticsLogger by inject()

    override fun getViewId(): String? =
        item.suitableVideoId

    override var viewCount: Long
        get() = item.hitsNotNull
        set(count) {
            // This setter does not store the count. The getter still returns `item.hitsNotNull`; the
            // new value only reaches the view.
            view?.onViewsCountChanged(viewsCount = count, multiplatformResourcesProvider)
        }

    /**
     * A hard cast, unlike getVideoDuration's safe cast: a feed item that is not a DefaultFeedItem
     * throws here. A missing id becomes an empty string.
     */
    override fun getVideoId(): String =
        (feedItem as DefaultFeedItem).resource.suitableVideoId ?: ""

    override fun getVideoDuration(): Int =
        (feedItem as? DefaultFeedItem)?.resource?.videoDuration ?: 0

    /**
     * Uses the nested video resource when present, otherwise the resource itself. The hard cast
     * means getViewId and viewCount throw for feed items that are not MyVideosFeedItem.
     */
    val item: RtResourceResult
        get() = (feedItem as MyVideosFeedItem).let { feedItem -> feedItem.resource.video ?: feedItem.resource }

    override fun onAttachView(view: MyVideoResourceView) {
        videoProgressManager.addListener(this)
        viewManager.addListener(this)
        // Each emission is a pair of uploading state and progress, and both are written into the
        // same model object that onMoreClick and onClick later read.
        updatableJob = uploadingVideoStatusModel?.progressFlow
            ?.onEach { pair ->
                val model = uploadingVideoStatusModel ?: return@onEach
                model.uploadingState = pair.first
                model.progress = pair.second
                handleUpdates(model)
            }
            ?.launchIn(scope)
        // Renders the model's current values at once, so the view is filled before the flow emits
        // anything.
        uploadingVideoStatusModel?.let(::handleUpdates)
    }

    override fun onDetachView(view: MyVideoResourceView) {
        videoProgressManager.removeListener(this)
        viewManager.removeListener(this)
        updatableJob?.cancel()
    }

    /**
     * Refreshes every view field from one model: state, progress, upload time, views, the
     * description fields and the adult warning.
     */
    fun handleUpdates(newModel: UploadingVideoStatusModel) {
        view?.onUploadingVideoStateChanged(newModel)
        view?.setProgressValue(newModel.progress)
        view?.onUploadedTimeChanged(newModel.uploadedTime)
        view?.onViewsCountChanged(viewsCount = newModel.viewsCount, multiplatformResourcesProvider)
        handleVideoDescriptionChanged(newModel.uploadVideoDescriptionModel)
        view?.onUpdateAdultWarning(isAdult(newModel))
    }

    /**
     * The adult warning shows only after publishing. Published with isAdult true gives true;
     * Uploading with isAdult true gives false.
     */
    fun isAdult(
        newModel: UploadingVideoStatusModel
    ) = newModel.uploadingState is UploadingVideoState.Published && newModel.uploadVideoDescriptionModel.isAdult

    fun handleVideoDescriptionChanged(newModel: VideoDescriptionModel) {
        view?.setVideoName(newModel.videoName)
        view?.setDuration(newModel.duration)
        view?.onAccessTypeChanged(newModel.accessType)
        view?.onThumbnailChanged(newModel.thumbnailUrl)
    }

    override fun videoProgressChanged(seenPart: Float?) {
        // no-op
    }

    override fun onClick(rect: Rect?) {
        // A denied upload opens its denial reason instead of the default click handling.
        if (uploadingVideoStatusModel?.uploadingState is UploadingVideoState.Denied) {
            rootPresenter?.openUploadDeniedReason(uploadingVideoStatusModel)
        } else {
            super.onClick(rect)
        }
    }

    override fun setImageSize(availableWidth: Int) {
        // The base image sizing runs only for items whose feed source is an inline widget; for
        // other items the image size is left unchanged.
        if (feedItem.feedSource?.inlineWidget == true) {
            super.setImageSize(availableWidth)
        }
    }

    fun onMoreClick() {
        if (uploadingVideoStatusModel == null) {
            return
        }
        val submenuActions = mutableListOf<SubmenuItem>()
        // Resulting menus: Uploading gives only "cancel uploading"; Denied gives only "delete";
        // any other state gives share, edit and delete.
        if (uploadingVideoStatusModel.uploadingState != UploadingVideoState.Uploading &&
            uploadingVideoStatusModel.uploadingState !is UploadingVideoState.Denied
        ) {
            submenuActions.add(
                SubmenuItem.Action(
                    drawableResId = ru.renritec.rutubecore.R.drawable.ic_uploading_video_share,
                    title = resourcesProvider.getString(ru.renritec.rutubecore.R.string.share),
                    result = MyVideoPresenterSubmenuActions.Share
                )
            )
            if (uploadingVideoStatusModel.uploadingState != UploadingVideoState.Uploading) {
                submenuActions.add(
                    SubmenuItem.Action(
                        drawableResId = ru.renritec.rutubecore.R.drawable.ic_uploading_video_edit,
                        title = resourcesProvider.getString(ru.renritec.rutubecore.R.string.upload_video_edit_video),
                        result = MyVideoPresenterSubmenuActions.Edit
                    )
                )
            }
        }
        submenuActions.add(
            SubmenuItem.ActionError(
                icon = ru.renritec.uikit.R.drawable.ic_delete,
                text = if (uploadingVideoStatusModel.uploadingState != UploadingVideoState.Uploading) {
                    resourcesProvider.getString(ru.renritec.rutubecore.R.string.upload_video_delete_video)
                } else {
                    resourcesProvider.getString(ru.renritec.rutubecore.R.string.upload_video_cancel_uploading_video)
                },
                result = MyVideoPresenterSubmenuActions.Delete
            )
        )
        val submenu = Submenu(
            title = resourcesProvider.getString(ru.renritec.rutubecore.R.string.submenu_actions),
            items = submenuActions,
        )
        // Results arrive as untyped values. Anything that is not one of this presenter's actions
        // falls to the else branch and is ignored.
        submenuManager.showSubmenu(submenu = submenu)
        // With `withCancelling`, the listener ends when this submenu closes.
        submenuManager.observeResults(
            scope = mainScope,
            withCancelling = true,
        ) { value ->
            when (value as? MyVideoPresenterSubmenuActions) {
                MyVideoPresenterSubmenuActions.Share -> onShare()
                MyVideoPresenterSubmenuActions.Edit -> onEdit()
                MyVideoPresenterSubmenuActions.Delete -> onDelete()
                else -> Unit
            }
        }
    }

    fun onShare() {
        if (uploadingVideoStatusModel == null) {
            return
        }
        // Logged before the URL is built and the share sheet opens.
        uploadVideoAnalyticsLogger.onVideoShare(id = uploadingVideoStatusModel.resourceId)
        // The share URL combines the resource id with the description's `pepper`.
        val url = ShareVideoUtil.createShareUrl(
            videoHash = uploadingVideoStatusModel.resourceId,
            pepper = uploadingVideoStatusModel.uploadVideoDescriptionModel.pepper,
        )
        share(RtApp.appContext, url)
    }

    fun onEdit() {
        if (uploadingVideoStatusModel == null) {
            return
        }
        uploadVideoAnalyticsLogger.onVideoEditClicked(id = uploadingVideoStatusModel.resourceId)
        rootPresenter?.openEditUpload(uploadingVideoStatusModel)
    }

    fun onDelete() {
        if (uploadingVideoStatusModel == null) {
            return
        }
        // The dialog event is logged with getVideoId, while the other events use the upload
        // model's resourceId.
        uploadVideoAnalyticsLogger.onVideoDeleteDialogOpen(id = getVideoId(), state = uploadingVideoStatusModel.uploadingState)
        view?.openRemoveDialog(uploadingVideoStatusModel)
    }

    /**
     * Called after the user confirms deletion. It logs a confirmed choice first, shows the loading
     * state on the more button, and returns the button to READY once the repository call finishes.
     */
    fun removeVideo() {
        view?.setMoreButtonState(PlaylistableState.LOADING)
        handleRemoveDialogSelection(true)
        scope.launch {
            // With no upload model, the repository is skipped but the button is still reset to
            // READY.
            uploadingVideoStatusModel?.let {
                myVideosRepository.removeVideo(id = uploadingVideoStatusModel.resourceId)
            }
            view?.setMoreButtonState(PlaylistableState.READY)
        }
    }

    fun onRemoveDialogNoClick() {
        handleRemoveDialogSelection(false)
    }

    fun handleRemoveDialogSelection(
        isDeleted: Boolean,
    ) {
        // Without an upload model, no analytics event is sent.
        if (uploadingVideoStatusModel == null) return
        uploadVideoAnalyticsLogger.onVideoDeleteDialogAction(
            id = uploadingVideoStatusModel.resourceId,
            state = uploadingVideoStatusModel.uploadingState,
            isDeleted = isDeleted,
        )
    }

    /**
     * Passed as submenu results and matched in onMoreClick to pick the handler.
     */
    enum class MyVideoPresenterSubmenuActions {
        Share, Edit, Delete
    }
}
