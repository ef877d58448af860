/*
 * Bottom-sheet prompt shown when push notifications are off: it loads an illustration into its
 * image view, and its two buttons report a click or a cancel through the presenter before closing.
 * The presenter, injected by Moxy, owns the analytics logging and the navigation to the system app
 * settings, while the fragment only wires views to those calls.
 */
package ru.renritec.rutubecore.ui.fragment.pushdisabled

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup


import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.target.ImageViewTarget

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.presenter.InjectPresenter

import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.databinding.PushDisabledBottomSheetDialogFragmentBinding
import ru.renritec.rutubecore.ui.fragment.dialogs.MvpBottomSheetDialogFragment

class PushDisabledBottomSheetDialogFragment : MvpBottomSheetDialogFragment(), MvpView {

    @InjectPresenter
    internal lateinit var presenter: PushDisabledPresenter

    /**
     * Assigned in onCreateView, so onViewCreated and the listeners depend on that call having run
     * first.
     */
    private lateinit var binding: PushDisabledBottomSheetDialogFragmentBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val imageContainer = binding.imageContainer
        // Loads the drawable asynchronously through Coil's shared loader rather than setting it on
        // the view directly.
        val loader = SingletonImageLoader.get(imageContainer.context)
        loader.enqueue(
            ImageRequest.Builder(imageContainer.context)
                .data(R.drawable.ic_push_container)
                .target(ImageViewTarget(imageContainer))
                .build()
        )
        initListeners()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PushDisabledBottomSheetDialogFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun initListeners() {
        binding.apply {
            buttonOpenAppSettingsScreen.setOnClickListener() {
                presenter.sendPushDisabledBottomSheetDialogFragmentAnalitics("click")
                // Sends the click event, closes the sheet, then the presenter logs the
                // settings-open event and routes to app settings.
                dismiss()
                presenter.openAppSettingsScreen()
            }
            imageClose.setOnClickListener {
                presenter.sendPushDisabledBottomSheetDialogFragmentAnalitics("cancel")
                dismiss()
            }
        }
    }

    companion object {
        fun createInstance() = PushDisabledBottomSheetDialogFragment()
    }
}
