/*
 * Full-screen view of a channel's name and description, read from the arguments that
 * createInstance puts in the bundle. The back button and the system back press both close it
 * through the router, which RtApp.component injects in init. The result dispatcher is resolved
 * lazily through Koin. When the fragment is destroyed, it dispatches a
 * ChannelDescriptionScreenResult whose identifier is the caller's request tag, so a listener can
 * tell which request the result answers.
 */
package ru.renritec.app.ui.fragment.channeldescription

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import javax.inject.Inject
import org.koin.android.ext.android.inject
import ru.renritec.app.R
import ru.renritec.app.RtApp
import ru.renritec.app.databinding.FragmentChannelDescriptionBinding
import ru.renritec.app.ui.Router
import ru.renritec.app.ui.fragment.base.TvBaseFragment
import ru.renritec.common.navigation.ScreenResultDispatcher
import ru.renritec.core.delegate.viewbinding.viewBindingFragmentWithCallbacks
import ru.renritec.core.delegate.viewbinding.internal.emptyVbCallback

class ChannelDescriptionFragment : TvBaseFragment() {

    /**
     * Binds to the view inflated in onCreateView, so the view must exist when binding is first
     * read.
     */
    private val binding by viewBindingFragmentWithCallbacks(
        { fragment -> FragmentChannelDescriptionBinding.bind(fragment.requireView()) },
        emptyVbCallback()
    )

    @Inject
    lateinit var router: Router

    private val screenResultDispatcher: ScreenResultDispatcher by inject()

    init {
        // Injecting at construction fills router before any lifecycle callback or click handler
        // reads it.
        RtApp.component.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_channel_description, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupBackPressed()
        with(binding) {
            // A missing key gives null text, but createInstance always sets both names.
            channelName.text = requireArguments().getString(CHANNEL_NAME)
            channelDescription.text = requireArguments().getString(CHANNEL_DESCRIPTION)
            backButton.setOnClickListener {
                router.closeFullScreenFragment()
            }
        }
    }

    private fun setupBackPressed() {
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                router.closeFullScreenFragment()
            }
        }
        // Tying the callback to viewLifecycleOwner removes it with the view, so a recreated view
        // does not stack duplicate callbacks.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

    override fun onResume() {
        super.onResume()
        // Refocusing on every resume makes key navigation start from the back button each time the
        // screen returns.
        binding.backButton.requestFocus()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destroy, whether or not the router caused it, and always reports success.
        sendFragmentCloseAction()
    }

    private fun sendFragmentCloseAction() {
        // The String tag becomes the result identifier, and a null tag gives a null identifier.
        screenResultDispatcher.dispatchResult(
            ChannelDescriptionScreenResult(
                success = true,
                requestObject = requireArguments().getString(REQUEST_TAG)
            )
        )
    }

    companion object {
        private const val CHANNEL_NAME = "CHANNEL_NAME"
        private const val CHANNEL_DESCRIPTION = "CHANNEL_DESCRIPTION"
        private const val REQUEST_TAG = "REQUEST_TAG"

        /**
         * A null requestTag is stored as a null bundle value and comes back as null in
         * sendFragmentCloseAction.
         */
        fun createInstance(
            channelName: String,
            channelDescription: String,
            requestTag: String?
        ): ChannelDescriptionFragment {
            val fragment = ChannelDescriptionFragment()
            fragment.arguments = bundleOf(
                CHANNEL_NAME to channelName,
                CHANNEL_DESCRIPTION to channelDescription,
                REQUEST_TAG to requestTag
            )
            return fragment
        }
    }
}
