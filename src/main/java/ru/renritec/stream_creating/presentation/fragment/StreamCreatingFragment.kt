/*
 * Drives the screen where a user sets up a live stream, with one StreamCreatingViewModel as the
 * single source of truth. User input goes to the view model: focus, clicks, switches, the picked
 * cover uri and the chosen access type. The view model's state comes back through renderState and
 * through the Compose islands, which collect it themselves. Side effects become dialogs, popups or
 * navigation through the host activity. Creating a stream runs in order: the save click, the
 * activity's rationale dialog, the camera and microphone request, then createNewStream with the
 * cover encoded as bytes.
 */
package ru.renritec.stream_creating.presentation.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.AttrRes
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Switch
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.renritec.core.ResourcesProvider
import ru.renritec.core.delegate.viewbinding.internal.emptyVbCallback
import ru.renritec.core.delegate.viewbinding.viewBindingFragmentWithCallbacks
import ru.renritec.core.permissions.RequestPermissionLauncherDelegate
import ru.renritec.core.permissions.createPermissionLauncherDelegate
import ru.renritec.core.utils.clickWithDebounce
import ru.renritec.main.feature.videostreaming.streamcreating.R
import ru.renritec.main.feature.videostreaming.streamcreating.databinding.StreamCreatingFragmentBinding
import ru.renritec.mainbottomsheet.manager.SubmenuManager
import ru.renritec.mainbottomsheet.submenu.Submenu
import ru.renritec.mainbottomsheet.submenu.SubmenuItem
import ru.renritec.multiplatform.core.notifications.core.PopupNotificationManager
import ru.renritec.stream_creating.presentation.di.StreamCreatingApi
import ru.renritec.stream_creating.presentation.model.AccessType
import ru.renritec.stream_creating.presentation.model.StreamCreatingViewState
import ru.renritec.stream_creating.presentation.view.DonateDisableWidget
import ru.renritec.stream_creating.presentation.view.DonateView
import ru.renritec.stream_creating.presentation.viewmodel.StreamCreatingViewModel
import ru.renritec.stream_creating.presentation.viewmodel.StreamCreatingViewModelSideEffect
import ru.renritec.stream_creating.utlis.getByteArray
import ru.renritec.stream_creating.utlis.getScaledBitmap
import ru.renritec.stream_creating.utlis.getSwitchStyleColors
import ru.renritec.uikit.main.theme.RenritecThemeDayNight
import ru.renritec.uikit.main.utils.markRequired
import ru.renritec.uikit.utils.InsetSide
import ru.renritec.uikit.utils.collectAsStateWithLifecycle
import ru.renritec.uikit.utils.isEdgeToEdgeNeedsToBeHandled
import ru.renritec.uikit.utils.updatePaddingsEdgeToEdge
import ru.renritec.videouploader.core.ui.fragment.BaseStreamVideoCreatingFragment

/**
 * The host activity must implement StreamCreatingApi.ParentActivity. Calls with a safe cast do
 * nothing when it doesn't. showLiveStreamingFragment, OpenScreen and alertDialogTheme use a hard
 * cast and would throw ClassCastException instead.
 */
internal class StreamCreatingFragment : BaseStreamVideoCreatingFragment(R.layout.stream_creating_fragment) {

    /**
     * Pairs the cover uri last rendered with its decoded bitmap. renderState compares the state's
     * uri with first to decide whether to decode again, and getCover encodes second. It is null
     * until a cover is decoded and after a decode fails.
     */
    var currentImageBitmap: Pair<Uri, Bitmap>? = null

    /**
     * Built by binding requireView(), so it can only be read while the fragment has a view, i.e.
     * from onViewCreated on.
     */
    val binding by viewBindingFragmentWithCallbacks(
        { fragment: Fragment -> StreamCreatingFragmentBinding.bind(fragment.requireView()) },
        emptyVbCallback()
    )
    private val submenuManager: SubmenuManager by inject()
    private val popupNotificationManager: PopupNotificationManager by inject()
    private val resourcesProvider: ResourcesProvider by inject()

    val viewModel: StreamCreatingViewModel by viewModel()
    /**
     * Registered as a field initializer because the Activity Result API needs registration before
     * the fragment is created. A null uri means the picker was cancelled. Otherwise the uri only
     * reaches the screen again as the view state's streamCover.
     */
    val pickImageContract: ActivityResultLauncher<PickVisualMediaRequest> = registerForActivityResult(
        ActivityResultContracts.PickVisualMedia()
    ) { uri ->
        uri ?: return@registerForActivityResult
        viewModel.setStreamCover(uri)
    }
    val requestPermissionLauncher: RequestPermissionLauncherDelegate =
        createPermissionLauncherDelegate()

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        handleEdgeToEdge()

        // Each ComposeView collects the view state on its own, apart from setupObservers. The
        // banner's visibility, though, is toggled in renderState.
        binding.streamCreatingDonateDisabledWidget.setContent {
            val viewState = viewModel.getViewState().collectAsStateWithLifecycle().value
            RenritecThemeDayNight {
                DonateDisableWidget(
                    title = viewState.donateDisabledBannerTitle,
                    description = viewState.donateDisabledBannerSubtitle,
                    showRknButton = viewState.isRKNButtonVisible,
                    closeAction = viewModel::closeDonateBanner,
                    onRknButtonClick = viewModel::onRknButtonClick
                )
            }
        }
        binding.streamCreatingDonateContainer.setContent {
            RenritecThemeDayNight {
                val state = viewModel.getViewState().collectAsStateWithLifecycle().value
                DonateView(
                    viewState = state,
                    onCheckedChange = viewModel::handleDonateSwitch,
                    onUpdateWalletStatusClick = viewModel::updateWalletStatus
                )
            }
        }
        // The switch is controlled: checked always comes from the state. A toggle only shows after
        // handleAdultSwitch makes the view model emit a new isAdult.
        binding.streamCreatingAdultType.setContent {
            RenritecThemeDayNight {
                val switchStyleColors = getSwitchStyleColors()
                Switch(
                    checked = viewModel.getViewState().collectAsStateWithLifecycle().value.isAdult,
                    onCheckedChange = viewModel::handleAdultSwitch,
                    modifier = Modifier.padding(horizontal = 12.dp),
                    colors = switchStyleColors
                )
            }
        }
        // Same controlled pattern as the adult switch, bound to isChatSelected and
        // handleChatSwitch.
        binding.streamCreatingChatType.setContent {
            RenritecThemeDayNight {
                val switchStyleColors = getSwitchStyleColors()
                Switch(
                    checked = viewModel.getViewState().collectAsStateWithLifecycle().value.isChatSelected,
                    onCheckedChange = viewModel::handleChatSwitch,
                    modifier = Modifier.padding(horizontal = 12.dp),
                    colors = switchStyleColors
                )
            }
        }

        binding.fscBack.clickWithDebounce {
            notifyFragmentFinish()
        }
        // Must run after the binding is usable, because every emitted state writes straight into
        // the views.
        setupObservers()

        binding.streamCreatingName.markRequired(
            resources.getColor(R.color.bittersweet)
        )

        // The view model hears about the click first. The stream is only created if the host shows
        // the rationale dialog and runs its callback. Without a ParentActivity host, nothing
        // follows the click.
        binding.streamCreatingCompleteButton.setOnClickListener {
            viewModel.onSaveStreamClicked()
            (activity as? StreamCreatingApi.ParentActivity)
                ?.showLiveStreamPermissionsRationaleDialog {
                    checkPermissionsAndCreateStream()
                }
        }

        binding.streamCreatingNameText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) viewModel.onStreamTitleClicked()
        }

        binding.streamCreatingDescriptionText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) viewModel.onStreamDescriptionClicked()
        }

        binding.streamCreatingCategoryTypeContainer.setOnClickListener {
            viewModel.onCategoryClicked()
        }

        binding.streamCreatingAccessTypeContainer.setOnClickListener {
            viewModel.onAccessTypeClicked()
        }

        binding.streamCreatingCoverView.setOnClickListener {
            pickImageContract.launch(
                PickVisualMediaRequest(mediaType = ActivityResultContracts.PickVisualMedia.ImageOnly)
            )
        }
    }

    /**
     * Asks for both permissions in one request. The loop stops at the first result that is not
     * Granted: it shows the denied dialog and returns without creating the stream. For example,
     * CAMERA Granted and RECORD_AUDIO denied gives the dialog and no stream. Only a result map
     * whose entries are all Granted reaches createNewStream.
     */
    fun checkPermissionsAndCreateStream() {
        requestPermissionLauncher.requestPermissions(
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
            )
        ) { permissionsResult ->
            for (entry in permissionsResult.entries)
                if (entry.value != RequestPermissionLauncherDelegate.PermissionRequestResult.Granted) {
                    (activity as? StreamCreatingApi.ParentActivity)
                        ?.showLiveStreamPermissionsDeniedDialog()
                    return@requestPermissions
                }
            viewModel.createNewStream(image = getCover())
        }
    }

    /**
     * Encodes the cached bitmap with getByteArray. It returns null when no cover was picked or
     * decoding failed, so the stream is then created without an image.
     */
    fun getCover(): ByteArray? = currentImageBitmap?.second?.let(::getByteArray)

    /**
     * The top inset pads the root and the bottom inset pads the scroll view. With clipToPadding
     * off, content scrolls through the bottom padding area instead of being cut at it.
     */
    private fun handleEdgeToEdge() {
        if (isEdgeToEdgeNeedsToBeHandled()) {
            binding.fpcRoot.updatePaddingsEdgeToEdge(
                InsetSide.TOP
            )
            binding.fscScrollView.clipToPadding = false
            binding.fscScrollView.updatePaddingsEdgeToEdge(InsetSide.BOTTOM)
        }
    }

    /**
     * State is collected only while RESUMED, so renderState stops below that state. Side effects
     * use the default STARTED threshold. Both collectors are started in lifecycleScope from
     * onViewCreated.
     */
    fun setupObservers() {
        viewModel.getViewState()
            .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
            .onEach { viewState ->
                renderState(viewState)
            }
            .launchIn(lifecycleScope)

        viewModel
            .observeSideEffect()
            .flowWithLifecycle(lifecycle)
            .onEach { sideEffect ->
                handleSideEffect(sideEffect)
            }
            .launchIn(lifecycleScope)
    }

    /**
     * The enabled text is plain white. The disabled colour is resolved from the theme attribute,
     * so it follows day/night theming.
     */
    fun changeUploadButtonView(enabled: Boolean) {
        val textColor = if (enabled) {
            ContextCompat.getColor(requireContext(), android.R.color.white)
        } else {
            getThemeColor(requireActivity(), R.attr.color300to500)
        }

        binding.streamCreatingCompleteButton.setTextColor(textColor)
        binding.streamCreatingCompleteButton.isEnabled = enabled
    }

    /**
     * Resolves with resolveRefs set to true, so a reference to a colour resource resolves to the
     * colour itself. If the attribute is missing, the TypedValue is left untouched and its data
     * stays 0.
     */
    fun getThemeColor(context: Context, @AttrRes attrRes: Int): Int {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(attrRes, typedValue, true)
        return typedValue.data
    }

    override fun notifyFragmentFinish() {
        (activity as? StreamCreatingApi.ParentActivity)
            ?.closeLastFragment()
    }

    fun showLiveStreamingFragment(streamId: String) {
        (activity as StreamCreatingApi.ParentActivity)
            .showLiveStreamingFragment(streamId)
    }

    /**
     * Runs for every emitted state. Name and description get setText on each render, so the fields
     * always mirror the view model rather than only what was typed. The category text is cleared
     * when category is null.
     */
    fun renderState(viewState: StreamCreatingViewState) {
        binding.run {
            streamCreatingDonateDisabledWidget.isVisible = viewState.isDonateDisabledBannerVisible
            streamCreatingNameText.setText(viewState.streamName)
            streamCreatingDescriptionText.setText(viewState.streamDescription)
            streamCreatingCategoryType.setText(viewState.category?.name)
            changeUploadButtonView(enabled = viewState.isPublishButtonEnabled)
        }
        val cover = viewState.streamCover
        // The cover bitmap is reloaded only when the selected uri changes
        if (cover != currentImageBitmap?.first) {
            if (cover != null) {
                // A decode that throws shows the image error popup and caches null, and so does
                // one that returns null. Either way the placeholder appears. Because the cached
                // uri is then null, the next render with the same uri tries to decode again.
                currentImageBitmap = try {
                    getScaledBitmap(cover, 0, requireContext())?.let { it ->
                        cover to it
                    }
                } catch (exception: Exception) {
                    popupNotificationManager.showAlertNotification(
                        resourcesProvider.getString(R.string.stream_creating_image_error)
                    )
                    null
                }
            }

            // Runs only when the uri differed from the cached one, so the image view isn't reset
            // on unrelated state changes.
            setImageBitmapOrPlaceholder(bitmap = currentImageBitmap?.second)
        }
        binding.run {
            streamCreatingAccessType.setText(viewState.accessString)
            // One flag drives both the spinner and its background, so they always show and hide
            // together.
            progressBar.isVisible = viewState.loading
            progressBarBackground.isVisible = viewState.loading
        }
    }

    /**
     * The placeholder overlay shows only when there is no bitmap. The image view then gets the
     * default cover drawable.
     */
    fun setImageBitmapOrPlaceholder(bitmap: Bitmap?) {
        if (bitmap != null) {
            binding.streamCreatingCoverView.setImageBitmap(bitmap)
        } else {
            binding.streamCreatingCoverView.setImageResource(R.drawable.bg_default_stream_cover)
        }
        binding.screamCreatingCoverPlaceholder.isVisible = bitmap == null
    }

    /**
     * Supplied by the host activity through a hard cast each time it is read.
     */
    override val alertDialogTheme: Int get() {
        return (activity as StreamCreatingApi.ParentActivity).getCategorySelectorAlertDialogTheme()
    }

    /**
     * Maps each side effect to one UI action. ShowAlert passes quit on to showErrorDialog,
     * OpenScreen and ToStreamingScreen navigate through the host, and Close reuses
     * notifyFragmentFinish.
     */
    fun handleSideEffect(effect: StreamCreatingViewModelSideEffect) {
        when (effect) {
            is StreamCreatingViewModelSideEffect.ShowAlert -> {
                showErrorDialog(effect.title, effect.message, effect.quit)
            }

            is StreamCreatingViewModelSideEffect.ShowNotification -> {
                popupNotificationManager.showAlertNotification(effect.message)
            }

            is StreamCreatingViewModelSideEffect.OpenScreen -> {
                (activity as StreamCreatingApi.ParentActivity).showFragment(effect.fragment)
            }

            is StreamCreatingViewModelSideEffect.ShowAccessChoiceScreen -> {
                showSelectAccessBottomSheet(effect.accessType)
            }

            is StreamCreatingViewModelSideEffect.ToStreamingScreen -> {
                showLiveStreamingFragment(effect.streamId)
            }

            StreamCreatingViewModelSideEffect.Close -> notifyFragmentFinish()
        }
    }

    /**
     * Builds two selectable items: ALL and PRIVATE. Only the current access type is marked
     * selected, and each item's result is its AccessType.
     */
    fun showSelectAccessBottomSheet(accessType: AccessType) {
        val accessTypes = mutableListOf(
            SubmenuItem.SelectableWithIcon(
                icon = R.drawable.ic_earth,
                text = this.getString(R.string.stream_creating_available_to_all),
                selected = accessType == AccessType.ALL,
                result = AccessType.ALL
            ),
            SubmenuItem.SelectableWithIcon(
                icon = R.drawable.ic_chain,
                text = this.getString(R.string.stream_creating_by_direct_link),
                selected = accessType == AccessType.PRIVATE,
                result = AccessType.PRIVATE
            )
        )
        val submenu = Submenu(
            title = this.getString(R.string.stream_creating_access),
            items = accessTypes
        )
        submenuManager.showSubmenu(submenu)
        // observeResults is called on every opening of the sheet. Only results that are an
        // AccessType reach setAccessType; others are ignored.
        submenuManager.observeResults(lifecycleScope) {
            if (it is AccessType) {
                viewModel.setAccessType(it)
            }
        }
    }
}
