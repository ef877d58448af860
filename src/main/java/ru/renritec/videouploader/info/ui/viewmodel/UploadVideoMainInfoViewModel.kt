/*
 * Drives a screen where the user fills in title, description, category, access type and adult
 * flag, either before uploading a gallery video or when editing one already uploaded. The mutable
 * currentDescriptionModel is the working copy. Each user action or returned screen result changes
 * it and then calls updateViewStateWithCurrentModel, which copies its fields into currentViewState
 * and emits them through viewStateFlow. Errors, notifications and screens to open go out through
 * the debounced sideEffect stream. A successful upload or edit fires closeEvent and dispatches an
 * UploadEditVideoResult that carries back the requestObject from the arguments.
 */
package ru.renritec.videouploader.info.ui.viewmodel

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.Serializable
import java.net.SocketTimeoutException
import kotlin.math.roundToLong
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.renritec.common.navigation.ScreenResultDispatcher
import ru.renritec.core.ResourcesProvider
import ru.renritec.main.feature.videouploader.exceptions.UploadException
import ru.renritec.main.navigation.args.CategoryItemArgs
import ru.renritec.main.navigation.args.CategorySelectorArgs
import ru.renritec.main.navigation.results.CategorySelectorResult
import ru.renritec.main.navigation.routers.UploadVideoCategoryRouter
import ru.renritec.multiplatform.core.utils.coroutines.events.SharedEventSender
import ru.renritec.multiplatform.core.utils.coroutines.events.SingleEventSender
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.base.RtCacheMode
import ru.renritec.rutubeapi.network.request.profile.uploadvideo.ItemCategory
import ru.renritec.rutubeapi.network.request.video.RtVideoDescriptionRequest
import ru.renritec.rutubeapi.network.request.video.RtVideoDescriptionResponse
import ru.renritec.videouploader.core.analytics.UploadVideoAnalyticsLogger
import ru.renritec.videouploader.core.data.VideosRepository
import ru.renritec.videouploader.core.model.AccessType
import ru.renritec.videouploader.core.model.EditVideoException
import ru.renritec.videouploader.core.model.UploadingVideoStatusModel
import ru.renritec.videouploader.core.model.VideoDescriptionModel
import ru.renritec.videouploader.core.ui.model.CategoryItemUi
import ru.renritec.videouploader.core.ui.model.CommonErrorModel
import ru.renritec.videouploader.info.R
import ru.renritec.videouploader.info.data.utils.executeSuspended
import ru.renritec.videouploader.info.model.UploadEditVideoResult
import ru.renritec.videouploader.info.ui.model.UploadVideoMainEditMode
import ru.renritec.videouploader.info.ui.model.UploadVideoMainEditViewState
import ru.renritec.videouploader.info.ui.model.VideoGalleryInfo
import ru.renritec.videouploader.videoinfoeditor.api.TextEditorArgs
import ru.renritec.videouploader.videoinfoeditor.api.TextEditorKoinApi
import ru.renritec.videouploader.videoinfoeditor.api.TextEditorScreenResult

internal class UploadVideoMainInfoViewModel(
    private val networkExecutor: RtNetworkExecutor,
    val mode: UploadVideoMainEditMode,
    videoInfo: Bundle,
    private val resourcesProvider: ResourcesProvider
) : ViewModel(), KoinComponent {

    val uploadVideoCategoryRouter: UploadVideoCategoryRouter by inject()
    private val myVideosRepository: VideosRepository by inject()
    private val screenResultDispatcher: ScreenResultDispatcher by inject()
    private val uploadVideoAnalyticsLogger: UploadVideoAnalyticsLogger by inject()
    /**
     * Built from mode and resourcesProvider, both already set by the constructor. setViewState
     * keeps this field in step so later copy() calls start from the newest state.
     */
    private var currentViewState: UploadVideoMainEditViewState = resolveInitialState()
    private val viewStateFlow: MutableStateFlow<UploadVideoMainEditViewState> = MutableStateFlow(currentViewState)
    private val sideEffect: SharedEventSender<UploadViewModelErrorSideEffect> = SharedEventSender(viewModelScope)
    private val closeEvent: SingleEventSender<Unit> = SingleEventSender(viewModelScope)
    /**
     * Read from the same Bundle as the video data and handed back unchanged inside every
     * UploadEditVideoResult.
     */
    private val requestObject: Serializable? = videoInfo.getSerializable(REQUEST_OBJECT_KEY)
    private val textEditorApi = TextEditorKoinApi()
    /**
     * Set only from the "model_path" branch of initVideoInfo. editVideo and initCategoryInfo
     * depend on it.
     */
    private var videoId: String? = null
    /**
     * Assigned in initVideoInfo or initCategoryInfo. Almost every handler reads it, so the
     * arguments must contain one of the two recognised keys with a valid value.
     */
    lateinit var currentDescriptionModel: VideoDescriptionModel
    /**
     * Set only for a new gallery video; uploadNewVideoFromWorker reads its contentPath.
     */
    private lateinit var mediaItem: VideoGalleryInfo

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block must
     * stay below sideEffect and closeEvent. initVideoInfo can send a side effect on the error
     * path.
     */
    init {
        initVideoInfo(videoInfo)
        observeOnScreenResultDispatcher()
    }

    val viewState: StateFlow<UploadVideoMainEditViewState>
        get() = viewStateFlow.asStateFlow()

    /**
     * currentViewState is assigned at once, so the next copy() already sees the value. The flow
     * emission happens later, in a coroutine on viewModelScope.
     */
    fun setViewState(value: UploadVideoMainEditViewState) {
        currentViewState = value
        viewModelScope.launch {
            viewStateFlow.emit(value)
        }
    }

    fun observeSideEffect(): Flow<UploadViewModelErrorSideEffect> {
        // Any side effect followed by another within 200 ms is dropped, screen-opening requests
        // included. Only the last of a quick burst reaches the collector.
        return sideEffect.observe().debounce(ERROR_SIDE_EFFECT_DEBOUNCE_DELAY_MS)
    }

    fun observeOnCloseEvent() = closeEvent.observe()

    fun initVideoInfo(arguments: Bundle?) {
        arguments ?: run {
            onGetVideoInfoError()
            return
        }
        // Both keys are checked independently. If both are present and valid, the "model_path"
        // branch runs second and replaces currentDescriptionModel. A key whose value has the wrong
        // type raises the error alert and stops processing.
        if (arguments.containsKey("video_path")) {
            (arguments.getSerializable("video_path") as? VideoGalleryInfo)?.let {
                mediaItem = it
                // Duration is converted from milliseconds to whole seconds with rounding: 1500 ms
                // becomes 1.5 and then 2, while 1499 ms becomes 1. A new video starts with access
                // type ALL.
                val uploadVideoDescriptionModel = VideoDescriptionModel(
                    videoName = mediaItem.displayName,
                    duration = (mediaItem.durationInMs / 1000.0).roundToLong(),
                    accessType = AccessType.ALL,
                    thumbnailUrl = mediaItem.contentPath,
                    size = mediaItem.size
                )
                currentDescriptionModel = uploadVideoDescriptionModel
                updateViewStateWithCurrentModel()
            } ?: run {
                onGetVideoInfoError()
                return
            }
        }
        if (arguments.containsKey("model_path")) {
            (arguments.getSerializable("model_path") as? UploadingVideoStatusModel)?.let {
                currentDescriptionModel = it.uploadVideoDescriptionModel
                videoId = it.resourceId
                // With no category the publish button stays off and loading shows while the
                // category is fetched. initCategoryInfo calls updateViewStateWithCurrentModel on
                // every path, which clears loading.
                if (it.uploadVideoDescriptionModel.category == null) {
                    setViewState(currentViewState.copy(isPublishButtonEnabled = false, loading = true))
                    viewModelScope.launch {
                        initCategoryInfo(it)
                    }
                } else {
                    updateViewStateWithCurrentModel()
                }
            } ?: run {
                onGetVideoInfoError()
                return
            }
        }
    }

    fun handleAdultSwitch(state: Boolean) {
        currentDescriptionModel.isAdult = state
        updateViewStateWithCurrentModel()
    }

    fun onUploadVideoCompleteClicked() {
        uploadVideoAnalyticsLogger.onUploadVideoClicked()
    }

    /**
     * Disables the button and logs analytics before the repository call, so the logged values
     * match what is sent.
     */
    fun uploadNewVideoFromWorker() {
        setViewState(currentViewState.copy(isPublishButtonEnabled = false, loading = true))
        uploadVideoAnalyticsLogger.onVideoStartUploading(
            currentDescriptionModel.isHidden(),
            currentDescriptionModel.isAdult,
            currentDescriptionModel.category
        )
        viewModelScope.launch {
            try {
                myVideosRepository.uploadVideo(mediaItem.contentPath, currentDescriptionModel)
                // The close event is sent before the result is dispatched. Both run only when
                // uploadVideo returns without throwing.
                closeEvent.send(Unit)
                screenResultDispatcher.dispatchResult(UploadEditVideoResult(true, requestObject))
            } catch (ex: UploadException) {
                // Two UploadException subtypes get dedicated notifications. Any other subtype goes
                // through the common error mapping with its code, so a 401 still gets the auth
                // text.
                when (ex) {
                    is UploadException.MaxUploadSessionsException -> sendNotification(resourcesProvider.getString(R.string.upload_video_more_than_five_error))
                    is UploadException.ServerErrorException -> sendNotification(resourcesProvider.getString(R.string.upload_video_server_error))
                    else -> handleCommonError(ex.code, null, null)
                }
            } catch (e: Exception) {
                // Any other exception falls to the generic something-wrong alert, because code and
                // exception are both null.
                handleCommonError(null, null)
            }
            // Runs after success and failure alike, re-enabling the button and clearing loading.
            setViewState(currentViewState.copy(isPublishButtonEnabled = true, loading = false))
        }
    }

    /**
     * Besides the notification side effect, this also restores the button and loading flags. The
     * catch branches that use it therefore leave the screen usable.
     */
    fun sendNotification(msg: String) {
        sideEffect.send(UploadViewModelErrorSideEffect.ShowNotification(msg))
        setViewState(currentViewState.copy(isPublishButtonEnabled = true, loading = false))
    }

    fun editVideo() {
        val id = videoId
        // Without a resource id, only the generic alert is shown and nothing is logged or sent.
        if (id == null) {
            handleCommonError(null, null, null)
            return
        }
        uploadVideoAnalyticsLogger.onVideoEdited(id)
        setViewState(currentViewState.copy(isPublishButtonEnabled = false, loading = true))
        viewModelScope.launch {
            val editVideoResult =
                myVideosRepository.editVideo(id, currentDescriptionModel)
            
            // A Result is checked instead of a try/catch. On success the screen is closed, the
            // result dispatched and the state refreshed.
            if (editVideoResult.isSuccess) {
                closeEvent.send(Unit)
                screenResultDispatcher.dispatchResult(UploadEditVideoResult(true, requestObject))
                updateViewStateWithCurrentModel()
            }
            editVideoResult.exceptionOrNull()?.let {
                // An EditVideoException supplies its code, plus its inner error or else itself as
                // details. A plain Exception supplies only itself. A non-Exception Throwable gives
                // null and null, which maps to the generic alert.
                val (code, details) = when (it) {
                    is EditVideoException -> {
                        it.code to (it.error ?: it as? Exception)
                    }
                    is Exception -> {
                        null to it
                    }
                    else -> {
                        null to null
                    }
                }
                handleCommonError(code, details)
            }
            // Runs after success and failure alike, so the button is re-enabled and loading
            // cleared.
            setViewState(currentViewState.copy(isPublishButtonEnabled = true, loading = false))
        }
    }

    fun setAccessType(accessType: AccessType) {
        currentDescriptionModel.accessType = accessType
        updateViewStateWithCurrentModel()
    }

    // Loads the category from the server when the uploading model has none.
    suspend fun initCategoryInfo(model: UploadingVideoStatusModel) {
        // Reached only from the "model_path" branch, after videoId has been assigned from the same
        // model.
        val rtVideoInfoRequest = RtVideoDescriptionRequest(
            videoId!!, model.uploadVideoDescriptionModel.pepper ?: ""
        )
        rtVideoInfoRequest.cacheMode = RtCacheMode.NONE
        val response: RtVideoDescriptionResponse = networkExecutor.executeSuspended(rtVideoInfoRequest)
        // Every branch ends in updateViewStateWithCurrentModel, so loading is cleared whatever the
        // response.
        if (response.isSuccess) {
            val rubricId = response.category?.id
            val rubricName = response.category?.name
            // Both id and name are required. If either is missing, the category stays null, so
            // publishing stays disabled and the generic alert appears.
            if (rubricId == null || rubricName == null) {
                updateViewStateWithCurrentModel()
                handleCommonError(null, null)
                return
            }
            val item = ItemCategory(rubricId, rubricName)
            // Unlike the in-place mutations elsewhere, this replaces the model with a copy
            // carrying the fetched category.
            currentDescriptionModel = currentDescriptionModel.copy(category = item)
            updateViewStateWithCurrentModel()
        } else {
            updateViewStateWithCurrentModel()
            // The response code and exception go to checkResponseError, so a 401 or a socket
            // timeout get their specific texts.
            handleCommonError(response.code, response.exception)
        }
    }

    /**
     * All three must hold. For example, a title of "   " is blank, so the button stays disabled
     * even with access type and category set.
     */
    fun checkPublishButtonEnabled(): Boolean {
        val enabled = currentDescriptionModel.videoName.isNullOrBlank().not()
            && currentDescriptionModel.accessType != null
            && currentDescriptionModel.category != null
        return enabled
    }

    fun onGetVideoInfoError() {
        sideEffect.send(
            UploadViewModelErrorSideEffect.ShowAlert(
                resourcesProvider.getString(R.string.error_upload_title),
                resourcesProvider.getString(R.string.error_get_path_file)
            )
        )
        // Only loading is cleared. isPublishButtonEnabled keeps its previous value.
        setViewState(currentViewState.copy(loading = false))
    }

    /**
     * details defaults to null, so two-argument calls never supply their own message text.
     */
    fun handleCommonError(code: Int?, exception: Exception?, details: String? = null) {
        val content = checkResponseError(resourcesProvider, code, exception, details)
        sideEffect.send(UploadViewModelErrorSideEffect.ShowAlert(content.title, content.message, content.quit))
    }

    fun onVideoTitleClicked() {
        // The request id tags the editor's result, so observeOnScreenResultDispatcher writes the
        // returned text into videoName.
        val textEditorArgs = TextEditorArgs(
            resourcesProvider.getString(ru.renritec.videouploader.core.R.string.upload_video_video_title),
            100,
            currentDescriptionModel.videoName,
            CHANGE_TEXT_NAME_REQUEST_ID
        )
        val fragment = textEditorApi.getFragment(textEditorArgs)
        // The editor fragment goes out as a side effect, so the 200 ms debounce applies to it as
        // well.
        sideEffect.send(UploadViewModelErrorSideEffect.OpenScreen(fragment))
    }

    fun onVideoDescriptionClicked() {
        // Same flow as the title editor, but the request id routes the returned text into
        // videoDescription.
        val textEditorArgs = TextEditorArgs(
            resourcesProvider.getString(ru.renritec.videouploader.core.R.string.upload_video_video_description),
            5000,
            currentDescriptionModel.videoDescription,
            CHANGE_TEXT_DESCRIPTION_REQUEST_ID
        )
        val fragment = textEditorApi.getFragment(textEditorArgs)
        sideEffect.send(UploadViewModelErrorSideEffect.OpenScreen(fragment))
    }

    fun onCategoryClicked() {
        // Unlike the text editors, this navigates directly through the router. The selection comes
        // back as a CategorySelectorResult tagged with CHANGE_CATEGORY_REQUEST_ID.
        uploadVideoCategoryRouter.toUploadVideoCategoryScreen(CategorySelectorArgs(CategoryItemArgs(currentDescriptionModel.category?.id ?: 0, currentDescriptionModel.category?.name ?: ""), CHANGE_CATEGORY_REQUEST_ID))
    }

    fun onAccessTypeClicked() {
        val accessType = currentDescriptionModel.accessType
        // Passes the current access type so the chooser can show it, which may be null.
        sideEffect.send(
            UploadViewModelErrorSideEffect.ShowAccessChoiceScreen(
                accessType
            )
        )
    }

    fun observeOnScreenResultDispatcher() {
        // Results whose success flag is false are ignored entirely. Other result types or unknown
        // request ids leave the model unchanged but still trigger a state refresh.
        screenResultDispatcher.observe(viewModelScope) { data ->
            if (data.success) {
                when (data) {
                    is TextEditorScreenResult -> {
                        when(data.resultRequestId) {
                            CHANGE_TEXT_NAME_REQUEST_ID -> currentDescriptionModel.videoName = data.newText
                            CHANGE_TEXT_DESCRIPTION_REQUEST_ID -> currentDescriptionModel.videoDescription = data.newText
                        }
                    }

                    is CategorySelectorResult -> {
                        if (data.resultRequestId == CHANGE_CATEGORY_REQUEST_ID) {
                            // A successful result with a null selectedCategory clears the
                            // category, which disables publishing.
                            currentDescriptionModel.category = data.selectedCategory?.let { ItemCategory(it.id, it.name) }
                        }
                    }
                }
                updateViewStateWithCurrentModel()
            }
        }
    }

    /**
     * Always sets loading to false and recomputes the publish flag from the model. That is why
     * handlers call it after every model change.
     */
    fun updateViewStateWithCurrentModel() {
        setViewState(
            currentViewState.copy(
                videoName = currentDescriptionModel.videoName,
                videoDescription = currentDescriptionModel.videoDescription,
                isAdult = currentDescriptionModel.isAdult,
                duration = currentDescriptionModel.duration,
                category = currentDescriptionModel.let {
                    // A category with a null id or name is still shown, using 0 or an empty name
                    // in place of the missing field.
                    it.category?.let { CategoryItemUi(it.id ?: 0, it.name ?: "") }
                },
                accessType = currentDescriptionModel.accessType,
                isPublishButtonEnabled = checkPublishButtonEnabled(),
                loading = false
            )
        )
    }

    fun resolveInitialState(): UploadVideoMainEditViewState {
        // Only NEW mode enables the warnings and the adult-flag editor; every other mode gets the
        // edit title with both disabled. Publishing starts disabled until the model is loaded.
        val newVideo = mode == UploadVideoMainEditMode.NEW
        val title = if (newVideo) {
            resourcesProvider.getString(R.string.upload_video_upload_video)
        }
        else {
            resourcesProvider.getString(R.string.upload_video_edit_video)
        }
        return UploadVideoMainEditViewState(
            title = title,
            isPublishButtonEnabled = false,
            isWarningsEnabled = newVideo,
            isAdultTypeEditEnabled = newVideo
        )
    }

    /**
     * Cases are checked in order: code 401 comes before a timeout exception, so 401 together with
     * a SocketTimeoutException shows the auth message. Every result uses quit = false.
     */
    fun checkResponseError(resourcesProvider: ResourcesProvider, code: Int?, exception: Exception?, details: String?): CommonErrorModel {
        // ifEmpty turns "" into null. The trim check below also rejects whitespace-only details
        // such as "  ".
        val correctDetails = details?.ifEmpty { null }
        return when {
            code == 401 -> {
                CommonErrorModel(
                    resourcesProvider.getString(ru.renritec.videouploader.core.R.string.notifications_no_auth_title),
                    resourcesProvider.getString(ru.renritec.videouploader.core.R.string.notifications_no_auth_create_content),
                    quit = false
                )
            }
            exception is SocketTimeoutException -> {
                CommonErrorModel(
                    resourcesProvider.getString(ru.renritec.videouploader.core.R.string.info_network_timeout_msg_header),
                    resourcesProvider.getString(ru.renritec.videouploader.core.R.string.info_network_timeout_msg_body),
                    false
                )
            }
            else -> {
                if (correctDetails == null || correctDetails.trim().isEmpty()) {
                    // The generic text goes into the title slot and the message is null.
                    CommonErrorModel(
                        resourcesProvider.getString(
                            ru.renritec.videouploader.core.R.string.something_wrong_description
                        ),
                        null,
                        false
                    )
                } else {
                    // Non-blank details are shown as the message with no title. For example,
                    // details "Bad name" gives title null and message "Bad name".
                    CommonErrorModel(null, correctDetails, false)
                }
            }
        }
    }

    companion object {
        /**
         * Internal, so code that builds the arguments Bundle can store the object that is later
         * returned in UploadEditVideoResult.
         */
        internal const val REQUEST_OBJECT_KEY = "REQUEST_OBJECT_KEY"
        private const val CHANGE_CATEGORY_REQUEST_ID = "CHANGE_CATEGORY_REQUEST_ID"
        private const val CHANGE_TEXT_NAME_REQUEST_ID = "CHANGE_TEXT_NAME_REQUEST_ID"
        private const val CHANGE_TEXT_DESCRIPTION_REQUEST_ID = "CHANGE_TEXT_DESCRIPTION_REQUEST_ID"
        /**
         * Used by observeSideEffect as the debounce window for every side effect.
         */
        private const val ERROR_SIDE_EFFECT_DEBOUNCE_DELAY_MS = 200L
    }
}
