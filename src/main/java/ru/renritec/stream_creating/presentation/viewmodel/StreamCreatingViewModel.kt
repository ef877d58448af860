/*
 * Holds the form state for setting up a new stream and turns user actions into state updates,
 * one-off side effects and analytics events. Every change goes through setViewState, which
 * replaces the in-memory viewState at once and then emits it to the StateFlow from a coroutine.
 * Text editors and the category selector are opened with request ids, and their results come back
 * through the screen result dispatcher observed in init. The wallet fetched in updateWalletStatus
 * decides how the donate option is shown. createNewStream sends the collected fields to the create
 * use case and reports the outcome as side effects and log events.
 */
package ru.renritec.stream_creating.presentation.viewmodel

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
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
import ru.renritec.main.feature.videostreaming.core.analytics.StreamEventLogger
import ru.renritec.main.feature.videostreaming.core.domain.exceptions.StreamException
import ru.renritec.main.feature.videostreaming.core.domain.model.StreamCreatingModel
import ru.renritec.main.feature.videostreaming.core.domain.model.Wallet
import ru.renritec.main.feature.videostreaming.core.domain.model.WalletStatus
import ru.renritec.main.feature.videostreaming.core.domain.repository.WalletRepository
import ru.renritec.main.feature.videostreaming.core.domain.usecase.CreateStreamUseCase
import ru.renritec.main.feature.videostreaming.streamcreating.R
import ru.renritec.main.navigation.args.CategoryItemArgs
import ru.renritec.main.navigation.args.CategorySelectorArgs
import ru.renritec.main.navigation.results.CategorySelectorResult
import ru.renritec.main.navigation.routers.UploadVideoCategoryRouter
import ru.renritec.multiplatform.core.utils.coroutines.events.SharedEventSender
import ru.renritec.rutubeapi.network.request.profile.uploadvideo.ItemCategory
import ru.renritec.stream_creating.presentation.mapper.WalletStatusMapper
import ru.renritec.stream_creating.presentation.model.AccessType
import ru.renritec.stream_creating.presentation.model.DonateViewState
import ru.renritec.stream_creating.presentation.model.StreamCreatingViewState
import ru.renritec.videouploader.videoinfoeditor.api.TextEditorArgs
import ru.renritec.videouploader.videoinfoeditor.api.TextEditorKoinApi
import ru.renritec.videouploader.videoinfoeditor.api.TextEditorScreenResult

internal class StreamCreatingViewModel : ViewModel(), KoinComponent {

    /**
     * Latest state that handlers copy from, rather than from the flow, so several updates in one
     * call build on each other.
     */
    private var viewState = StreamCreatingViewState()
    /**
     * Starts with the same initial state as viewState, and only setViewState emits into it.
     */
    private val viewStateFlow = MutableStateFlow(viewState)
    /**
     * One-off events for the screen, such as navigation and notifications, which are read through
     * observeSideEffect.
     */
    private val sideEffect = SharedEventSender<StreamCreatingViewModelSideEffect>()
    private val streamEventLogger: StreamEventLogger by inject()

    private val resourcesProvider: ResourcesProvider by inject()
    /**
     * Set only when updateWalletStatus gets a result from the repository; reading it earlier
     * throws UninitializedPropertyAccessException, so closeDonateBanner and onRknButtonClick need
     * that fetch to have finished.
     */
    private lateinit var wallet: Wallet
    private val textEditorApi: TextEditorKoinApi by inject()
    private val uploadVideoCategoryRouter: UploadVideoCategoryRouter by inject()
    private val walletRepository: WalletRepository by inject()
    private val createStreamUseCase: CreateStreamUseCase by inject()
    private val walletStatusMapper: WalletStatusMapper by inject()
    private val screenResultDispatcher: ScreenResultDispatcher by inject()

    init {
        // Starts the wallet fetch as soon as the view model is created, so the donate section
        // begins in Loading.
        updateWalletStatus()
        // The editors' and the category selector's results come back under the request ids below;
        // a title enables publishing.
        screenResultDispatcher.observe(viewModelScope) { data ->
            if (!data.success) return@observe
            // Results whose type or request id match none of the three branches return without
            // touching state.
            val state = when {
                data is TextEditorScreenResult && data.resultRequestId == CHANGE_TEXT_NAME_REQUEST_ID -> viewState.copy(streamName = data.newText)
                data is TextEditorScreenResult && data.resultRequestId == CHANGE_TEXT_DESCRIPTION_REQUEST_ID -> viewState.copy(streamDescription = data.newText)
                // A null selected category clears the category; otherwise its id and name are
                // copied into an ItemCategory.
                data is CategorySelectorResult && data.resultRequestId == CHANGE_CATEGORY_REQUEST_ID ->
                    viewState.copy(category = data.selectedCategory?.let { ItemCategory(it.id, it.name) })
                else -> return@observe
            }
            // Recomputed after every handled result; for example, a title of three spaces leaves
            // the button disabled because isNotBlank is false.
            setViewState(state.copy(isPublishButtonEnabled = state.streamName.isNotBlank()))
        }
    }

    /**
     * viewState changes synchronously while the emit runs in a launched coroutine, so collectors
     * see the value only once that coroutine runs. A StateFlow keeps just the latest value and
     * skips one equal to the current value.
     */
    fun setViewState(newViewState: StreamCreatingViewState) {
        viewState = newViewState
        viewModelScope.launch {
            viewStateFlow.emit(newViewState)
        }
    }

    fun getViewState(): StateFlow<StreamCreatingViewState> = viewStateFlow.asStateFlow()
    fun observeSideEffect(): Flow<StreamCreatingViewModelSideEffect> {
        // debounce holds each event for 200 ms and drops it if another arrives in that window, so
        // two quick sends deliver only the second.
        return sideEffect.observe().debounce(200)
    }

    fun updateWalletStatus() {
        // Shows Loading, suspends on the repository, then maps the wallet status to the donate
        // view state.
        viewModelScope.launch {
            setViewState(
                viewState.copy(
                    donateViewState = DonateViewState.Loading
                )
            )
            wallet = walletRepository.getWallet()
            // Each branch copies viewState after the suspension, so changes made while the wallet
            // loaded are kept.
            val newViewState = when (wallet.status) {
                // Both of these statuses enable donations and hide the disabled banner.
                WalletStatus.WalletUprid,
                WalletStatus.WalletFull -> {
                    viewState.copy(
                        donateViewState = DonateViewState.DonateEnabled,
                        isDonateDisabledBannerVisible = false
                    )
                }
                // An error status asks for another status update instead of showing a dialog.
                WalletStatus.Error -> {
                    viewState.copy(
                        donateViewState = DonateViewState.NeedUpdateWalletStatus,
                        isDonateDisabledBannerVisible = false
                    )
                }
                else -> {
                    // Any other status gets a dialog whose text and button title come from the
                    // mapper, and the banner flag is left as it was.
                    viewState.copy(
                        donateViewState = DonateViewState.DialogDonateState(
                            description = walletStatusMapper.description(wallet.status),
                            buttonTitle = walletStatusMapper.title(wallet.status)
                        )
                    )
                }
            }
            setViewState(newViewState)
        }
    }

    fun closeDonateBanner() {
        setViewState(
            viewState.copy(
                isDonateDisabledBannerVisible = false
            )
        )
        wallet.status
    }

    fun onRknButtonClick() {
        wallet.links
    }

    /**
     * Stores the donate choice and logs the switch with the same value.
     */
    fun handleDonateSwitch(state: Boolean) {
        setViewState(
            viewState.copy(
                isDonateSelected = state
            )
        )
        streamEventLogger.onDonateSwitched(isChecked = state)
    }

    fun handleAdultSwitch(state: Boolean) {
        setViewState(
            viewState.copy(
                isAdult = state
            )
        )
    }

    /**
     * Also logs the change through onChatSwitched.
     */
    fun handleChatSwitch(state: Boolean) {
        setViewState(
            viewState.copy(
                isChatSelected = state
            )
        )
        onChatSwitched(state)
    }

    fun setAccessType(accessType: AccessType) {
        // ALL gets its own label, and any other access type gets the direct-link label from string
        // resources.
        val accessName = if (accessType == AccessType.ALL) {
            resourcesProvider.getString(R.string.stream_creating_available_to_all)
        } else {
            resourcesProvider.getString(R.string.stream_creating_by_direct_link)
        }
        setViewState(
            viewState.copy(
                accessType = accessType,
                accessString = accessName,
            )
        )
    }

    fun onAccessTypeClicked() {
        // Sends the current access type along with the event.
        val effect = StreamCreatingViewModelSideEffect.ShowAccessChoiceScreen(viewState.accessType)
        sideEffect.send(effect)
    }


    /**
     * Disables publishing and shows loading before the request, then turns both back when the
     * coroutine finishes, whether it succeeded or failed.
     */
    fun createNewStream(image: ByteArray?) {
        setViewState(
            viewState.copy(
                isPublishButtonEnabled = false,
                loading = true
            )
        )
        viewModelScope.launch {
            // Fields are read from viewState when the coroutine runs. A missing category is sent
            // as id 0, a PRIVATE access type sets needUrl, and chat turned off maps to readOnly
            // true.
            createStreamUseCase(
                StreamCreatingModel(
                    image = image,
                    name = viewState.streamName,
                    description = viewState.streamDescription,
                    categoryId = viewState.category?.id ?: 0,
                    adult = viewState.isAdult,
                    accessType = AccessType.ALL.value,
                    needUrl = viewState.accessType == AccessType.PRIVATE,
                    readOnly = !viewState.isChatSelected,
                    scheduled = true,
                    waitBeforeCreate = true,
                    allowDonates = viewState.isDonateSelected
                )
            ).onSuccess { streamId ->
                onStreamCreated()
                // The event carries the raw string value of the returned id.
                sideEffect.send(StreamCreatingViewModelSideEffect.ToStreamingScreen(streamId = streamId.value))
                }.onFailure {
                // Too-many-requests errors get their own message and any other failure gets the
                // generic one; the same text goes to the notification and to the error log.
                val error = if (it is StreamException.TooManyRequestsException) {
                    R.string.stream_creating_error_too_many_request
                } else {
                    R.string.stream_creating_error_msg
                }
                sendNotification(resourcesProvider.getString(error))
                onStreamCreatingError(resourcesProvider.getString(error))
            }

            // Runs after either outcome; after a failure it repeats what sendNotification already
            // set.
            setViewState(
                viewState.copy(
                    isPublishButtonEnabled = true,
                    loading = false
                )
            )
        }
    }

    /**
     * Queues the message as a side effect and restores the publish button and the loading flag.
     */
    private fun sendNotification(msg: String) {
        val effect: StreamCreatingViewModelSideEffect = StreamCreatingViewModelSideEffect.ShowNotification(msg)
        sideEffect.send(effect)

        setViewState(
            viewState.copy(
                isPublishButtonEnabled = true,
                loading = false
            )
        )
    }

    fun setStreamCover(uri: Uri) {
        setViewState(
            viewState.copy(
                streamCover = uri
            )
        )
    }

    fun onStreamTitleClicked() {
        // Opens the editor with the current title, capped at NAME_MAX_LENGTH; the edited text
        // comes back in init under CHANGE_TEXT_NAME_REQUEST_ID.
        val fragment = textEditorApi.getFragment(
            TextEditorArgs(
                screenTitle = resourcesProvider.getString(R.string.stream_creating_stream_title),
                maxTextLength = NAME_MAX_LENGTH,
                textForEdit = viewState.streamName,
                resultRequestId = CHANGE_TEXT_NAME_REQUEST_ID
            )
        )
        sideEffect.send(StreamCreatingViewModelSideEffect.OpenScreen(fragment))
    }

    fun onStreamDescriptionClicked() {
        // Same flow as the title editor, but for the description, capped at DESCRIPTION_MAX_LENGTH
        // and tagged with its own request id.
        val fragment = textEditorApi.getFragment(
            TextEditorArgs(
                screenTitle = resourcesProvider.getString(R.string.stream_creating_stream_description),
                maxTextLength = DESCRIPTION_MAX_LENGTH,
                textForEdit = viewState.streamDescription,
                resultRequestId = CHANGE_TEXT_DESCRIPTION_REQUEST_ID
            )
        )
        sideEffect.send(StreamCreatingViewModelSideEffect.OpenScreen(fragment))
    }

    fun onCategoryClicked() {
        // With no category chosen, the selector gets id 0 and an empty name. Navigation goes
        // straight through the router rather than a side effect, and the pick returns through
        // init.
        val categorySelectorArgs = CategorySelectorArgs(
            selectedCategory = CategoryItemArgs(
                id = viewState.category?.id ?: 0,
                name = viewState.category?.name.orEmpty()
            ),
            resultRequestId = CHANGE_CATEGORY_REQUEST_ID,
            isStreamCategorySelector = true
        )
        uploadVideoCategoryRouter.toUploadVideoCategoryScreen(categorySelectorArgs)
    }

    fun onChatSwitched(state: Boolean) {
        streamEventLogger.onChatSwitched(state)
    }

    fun onSaveStreamClicked() {
        // Logs the current settings with no stream id, and a missing category is logged as a
        // default ItemCategory.
        streamEventLogger.onSaveStreamSettingsClicked(
            streamId = null,
            streamName = viewState.streamName,
            streamDescription = viewState.streamDescription,
            category = viewState.category ?: ItemCategory(),
            isAdult = viewState.isAdult,
            isPublic = viewState.accessType == AccessType.ALL,
            isChatAvailable = viewState.isChatSelected,
            isDonateEnabled = viewState.isDonateSelected,
        )
    }

    fun onStreamCreatingError(errorText: String) {
        // Logs the same fields as the save event plus the error text shown to the user.
        streamEventLogger.onCreateStreamError(
            streamName = viewState.streamName,
            streamDescription = viewState.streamDescription,
            category = viewState.category ?: ItemCategory(),
            isAdult = viewState.isAdult,
            isPublic = viewState.accessType == AccessType.ALL,
            isChatAvailable = viewState.isChatSelected,
            isDonateEnabled = viewState.isDonateSelected,
            errorText = errorText,
        )
    }

    fun onStreamCreated() {
        streamEventLogger.onStreamCreated(
            streamName = viewState.streamName,
            streamDescription = viewState.streamDescription,
            category = viewState.category ?: ItemCategory(),
            isAdult = viewState.isAdult,
            isPublic = viewState.accessType == AccessType.ALL,
            isChatAvailable = viewState.isChatSelected,
            isDonateEnabled = viewState.isDonateSelected,
        )
    }

    /**
     * Request ids tie each opened editor or selector to its branch in init, and the length limits
     * go to the text editor.
     */
    companion object {
        private const val NAME_MAX_LENGTH = 100
        private const val DESCRIPTION_MAX_LENGTH = 5000
        private const val CHANGE_TEXT_NAME_REQUEST_ID = "CHANGE_TEXT_NAME_REQUEST_ID"
        private const val CHANGE_TEXT_DESCRIPTION_REQUEST_ID = "CHANGE_TEXT_DESCRIPTION_REQUEST_ID"
        private const val CHANGE_CATEGORY_REQUEST_ID = "CHANGE_CATEGORY_REQUEST_ID"
    }
}
