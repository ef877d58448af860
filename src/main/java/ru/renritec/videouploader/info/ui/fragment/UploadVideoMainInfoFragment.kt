/*
 * Shows the form where a user fills in a video's name, description, category, access type and
 * adult flag, then publishes a new upload or saves edits to an existing one. User input goes to
 * the view model, which answers through three flows: view states that repaint the form, side
 * effects that open dialogs, notifications, screens or the access menu, and close events. The view
 * model is built from the edit mode and the whole argument bundle, which the companion factory
 * fills for new videos. The hosting activity must implement UploadVideoInfoApi.ParentActivity,
 * because several members cast to it.
 */
package ru.renritec.videouploader.info.ui.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import java.io.Serializable
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.renritec.analytics.core.manager.AnalyticsManager
import ru.renritec.core.delegate.viewbinding.internal.emptyVbCallback
import ru.renritec.core.delegate.viewbinding.viewBindingFragmentWithCallbacks
import ru.renritec.core.ui.ContentPaddingForPlayerMiniStateManager
import ru.renritec.core.utils.clickWithDebounce
import ru.renritec.mainbottomsheet.manager.SubmenuManager
import ru.renritec.mainbottomsheet.submenu.Submenu
import ru.renritec.mainbottomsheet.submenu.SubmenuItem
import ru.renritec.multiplatform.core.notifications.core.PopupNotificationManager
import ru.renritec.multiplatform.shared.analytics.scrolltracker.attachAnalyticsScrollTracker
import ru.renritec.uikit.main.utils.markRequired
import ru.renritec.uikit.utils.InsetSide
import ru.renritec.uikit.utils.updateMarginsEdgeToEdge
import ru.renritec.videouploader.core.model.AccessType
import ru.renritec.videouploader.core.ui.fragment.BaseStreamVideoCreatingFragment
import ru.renritec.videouploader.info.R
import ru.renritec.videouploader.info.api.UploadVideoInfoApi
import ru.renritec.videouploader.info.databinding.UploadVideoFragmentBinding
import ru.renritec.videouploader.info.ui.model.UploadVideoMainEditMode
import ru.renritec.videouploader.info.ui.model.UploadVideoMainEditViewState
import ru.renritec.videouploader.info.ui.model.VideoGalleryInfo
import ru.renritec.videouploader.info.ui.viewmodel.UploadVideoMainInfoViewModel
import ru.renritec.videouploader.info.ui.viewmodel.UploadViewModelErrorSideEffect

class UploadVideoMainInfoFragment :
    BaseStreamVideoCreatingFragment(R.layout.upload_video_fragment) {

    /**
     * Binds to requireView(), so the binding is usable only while the fragment has a view.
     */
    val binding by viewBindingFragmentWithCallbacks(
        { fragment: Fragment -> UploadVideoFragmentBinding.bind(fragment.requireView()) },
        emptyVbCallback(),
    )
    /**
     * Lazy, so it is first built when onViewCreated reads it. The arguments must hold an
     * UploadVideoMainEditMode under "edit_mode", or requireArguments or the cast throws. The whole
     * bundle is passed too, so keys such as "video_path" reach the view model.
     */
    internal val viewModel: UploadVideoMainInfoViewModel by viewModel {
        parametersOf(
            requireArguments().getSerializable(
                "edit_mode"
            ) as UploadVideoMainEditMode,
            requireArguments(),
        )
    }
    private val submenuManager by inject<SubmenuManager>()
    private val popupNotificationManager by inject<PopupNotificationManager>()
    private val analyticsManager by inject<AnalyticsManager>()
    private val playerOpenedStateManager by inject<ContentPaddingForPlayerMiniStateManager>()

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Debounced, so a quick double tap closes only one fragment.
        binding.fpcBack.clickWithDebounce {
            notifyFragmentFinish()
        }
        handleEdgeToEdge()
        setupObservers()
        // The name field is marked as required in the bittersweet colour.
        binding.uploadVideoName.markRequired(requireContext().resources.getColor(R.color.bittersweet))
        // In edit mode the category cannot change: its container is disabled, and the text and
        // arrow are greyed with the same theme colour as a disabled publish button.
        if (viewModel.mode == UploadVideoMainEditMode.NEW) {
            binding.uploadVideoCompleteButton.text = getString(R.string.upload_video_publish)
            binding.uploadVideoCategoryTypeContainer.isEnabled = true
        } else {
            binding.uploadVideoCompleteButton.text = getString(R.string.upload_video_save)
            binding.uploadVideoCategoryTypeContainer.isEnabled = false
            val textColor = requireActivity().getThemeColor(R.attr.color300to500)
            binding.uploadVideoCategoryType.setTextColor(textColor)
            binding.uploadVideoCategoryTypeArrow.setColorFilter(textColor)
        }
        // For a new video the click only notifies the view model and shows the rationale dialog;
        // the upload itself starts from the dialog's positive button. In edit mode the click saves
        // at once.
        binding.uploadVideoCompleteButton.setOnClickListener {
            if (viewModel.mode == UploadVideoMainEditMode.NEW) {
                viewModel.onUploadVideoCompleteClicked()
                showRationaleDialog()
            } else {
                viewModel.editVideo()
            }
        }
        binding.uploadVideoNameText.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                viewModel.onVideoTitleClicked()
            }
            // Returning true consumes every touch event, so the field never takes focus or opens
            // the keyboard itself. The view model is called only for the up event that ends a
            // gesture, so one tap calls it once.
            true
        }
        binding.uploadVideoDescriptionText.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                viewModel.onVideoDescriptionClicked()
            }
            // Same as the name field: every touch is consumed, and only the up event is forwarded
            // to the view model.
            true
        }
        // These clicks change nothing on screen directly; the view model replies with a side
        // effect, such as ShowAccessChoiceScreen.
        binding.uploadVideoCategoryTypeContainer.setOnClickListener {
            viewModel.onCategoryClicked()
        }
        binding.uploadVideoAccessTypeContainer.setOnClickListener {
            viewModel.onAccessTypeClicked()
        }
        // CompoundButton also calls this listener when renderState sets isChecked to a different
        // value, so a rendered value is passed back to handleAdultSwitch as well.
        binding.uploadVideoAdultType.setOnCheckedChangeListener { _, isChecked ->
            viewModel.handleAdultSwitch(isChecked)
        }
        binding.fpcScrollView.attachAnalyticsScrollTracker(analyticsManager, "/zagruzka_video")
        // Paired with removeView in onDestroyView, so the manager holds this container only while
        // the view exists.
        playerOpenedStateManager.addView(binding.uploadVideoNameContainer)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        playerOpenedStateManager.removeView(binding.uploadVideoNameContainer)
    }

    private fun setupObservers() {
        // View states are collected only while the fragment is at least RESUMED, and collection
        // restarts on each resume. Side effects use the default STARTED state. Close events have
        // no lifecycle gate, so they are handled until lifecycleScope is cancelled.
        viewModel.viewState
            .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
            .onEach(::renderState)
            .launchIn(lifecycleScope)
        viewModel.observeSideEffect()
            .flowWithLifecycle(lifecycle)
            .onEach(::handleSideEffect)
            .launchIn(lifecycleScope)
        viewModel.observeOnCloseEvent()
            .onEach {
                notifyFragmentFinish()
            }
            .launchIn(lifecycleScope)
    }

    /**
     * Read by showRationaleDialog; throws ClassCastException if the activity does not implement
     * ParentActivity.
     */
    override val alertDialogTheme: Int
        get() = (activity as UploadVideoInfoApi.ParentActivity)
            .getCategorySelectorAlertDialogTheme()

    /**
     * Closing is left to the activity, which removes its last fragment; the back button and close
     * events both end here.
     */
    override fun notifyFragmentFinish() {
        (activity as UploadVideoInfoApi.ParentActivity)
            .closeLastFragment()
    }

    /**
     * Every state overwrites all fields. The text fields never take input themselves, so their
     * content always comes from the view model.
     */
    fun renderState(viewState: UploadVideoMainEditViewState) {
        binding.fpcTitle.text = viewState.title
        binding.uploadVideoNameText.setText(viewState.videoName)
        binding.uploadVideoDescriptionText.setText(viewState.videoDescription)
        binding.uploadVideoAdultType.isChecked = viewState.isAdult
        binding.uploadVideoAdultType.isEnabled = viewState.isAdultTypeEditEnabled
        // A null category clears the label.
        binding.uploadVideoCategoryType.text = viewState.category?.name
        binding.uploadVideoInformationCardView.isVisible =
            viewState.isWarningsEnabled
        changeUploadButtonView(viewState.isPublishButtonEnabled)
        // Any access type other than ALL, including BY_REF, shows the direct-link label.
        binding.uploadVideoAccessType.text = if (viewState.accessType == AccessType.ALL) {
            getText(R.string.upload_video_available_to_all)
        } else {
            getText(R.string.upload_video_by_direct_link)
        }
        // The progress bar and its background share the loading flag, so they always show and hide
        // together.
        binding.progressBar.isVisible = viewState.loading
        binding.progressBarBackground.isVisible = viewState.loading
    }

    fun handleSideEffect(effect: UploadViewModelErrorSideEffect) {
        when (effect) {
            is UploadViewModelErrorSideEffect.ShowAlert -> {
                // showErrorDialog is inherited; the quit flag is passed on to it unchanged.
                showErrorDialog(effect.title, effect.message, effect.quit)
            }

            is UploadViewModelErrorSideEffect.ShowNotification -> {
                popupNotificationManager.showAlertNotification(effect.message)
            }

            is UploadViewModelErrorSideEffect.OpenScreen -> {
                (activity as UploadVideoInfoApi.ParentActivity).showFragment(effect.fragment)
            }

            is UploadViewModelErrorSideEffect.ShowAccessChoiceScreen -> {
                showSelectAccessBottomSheet(effect.accessType)
            }
        }
    }

    /**
     * Each item carries its AccessType as its result value. The ALL item is marked from the passed
     * access type, and the BY_REF item from the view model's current description model.
     */
    fun showSelectAccessBottomSheet(accessType: AccessType) {
        submenuManager.showSubmenu(
            Submenu(
                title = getString(R.string.upload_video_access),
                items = mutableListOf(
                    SubmenuItem.SelectableWithIcon(
                        R.drawable.ic_earth,
                        getString(R.string.upload_video_available_to_all),
                        accessType == AccessType.ALL,
                        AccessType.ALL,
                    ),
                    SubmenuItem.SelectableWithIcon(
                        R.drawable.ic_chain,
                        getString(R.string.upload_video_by_direct_link),
                        viewModel.currentDescriptionModel.accessType == AccessType.BY_REF,
                        AccessType.BY_REF,
                    ),
                ),
            ),
        )

        // A collector is registered on lifecycleScope each time the menu is shown. Only AccessType
        // results reach the view model; any other result is ignored.
        submenuManager.observeResults(lifecycleScope) {
            when (it) {
                is AccessType -> viewModel.setAccessType(it)
            }
        }
    }

    /**
     * The parameter means enabled: for example, true gives a white, clickable button, and false
     * gives a button greyed with the color300to500 theme colour that ignores clicks.
     */
    private fun changeUploadButtonView(isChecked: Boolean) {
        val color = if (isChecked) {
            ContextCompat.getColor(requireContext(), android.R.color.white)
        } else {
            requireActivity().getThemeColor(R.attr.color300to500)
        }
        binding.uploadVideoCompleteButton.setTextColor(color)

        binding.uploadVideoCompleteButton.isEnabled = isChecked
    }

    /**
     * The attribute is resolved through the theme with resolveRefs true, so a reference to a
     * colour resource is followed to its final value, and data holds the ARGB int. The boolean
     * returned by resolveAttribute is not checked.
     */
    private fun Context.getThemeColor(attr: Int): Int {
        val typedValue = TypedValue()
        theme.resolveAttribute(attr, typedValue, true)
        return typedValue.data
    }

    /**
     * Cancel has a null listener, so it only dismisses the dialog and nothing is uploaded.
     */
    private fun showRationaleDialog() {
        AlertDialog.Builder(
            requireContext(),
            alertDialogTheme,
        )
            .setMessage(R.string.upload_video_rationale_dialog_message)
            .setPositiveButton(R.string.upload_video_rationale_dialog_ok) { _, _ ->
                viewModel.uploadNewVideoFromWorker()
            }
            .setNegativeButton(R.string.upload_video_rationale_dialog_cancel, null).create().show()
    }

    /**
     * The toolbar is pushed below the top system inset and the complete button above the bottom
     * inset.
     */
    private fun handleEdgeToEdge() {
        binding.fpcToolbar.updateMarginsEdgeToEdge(InsetSide.TOP)
        binding.uploadVideoCompleteButton.updateMarginsEdgeToEdge(InsetSide.BOTTOM)
    }

    companion object {
        /**
         * Builds a fragment in NEW mode. "edit_mode" must match the key the viewModel delegate
         * reads. The video and request object go in under "video_path" and "REQUEST_OBJECT_KEY"
         * for the view model to take from the bundle.
         */
        internal fun getVideoUploadFragmentForNew(
            video: VideoGalleryInfo,
            requestObject: Serializable,
        ): UploadVideoMainInfoFragment {

            val fragment = UploadVideoMainInfoFragment()
            fragment.arguments = bundleOf(
                "edit_mode" to UploadVideoMainEditMode.NEW,
                "video_path" to video,
                "REQUEST_OBJECT_KEY" to requestObject,
            )
            return fragment
        }
    }
}
