/*
 * Shows an exit screen with a feed of items and "stay" and "exit" buttons, handing clicks, back
 * presses and lifecycle events to ExitViewModel. The fragment draws whatever list the view model's
 * viewState emits. It finishes the activity only on the exit button. Stay and back leave closing
 * the screen to the view model.
 */
package ru.renritec.app.ui.fragment.exit

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.renritec.app.R
import ru.renritec.app.databinding.FragmentExitBinding
import ru.renritec.core.delegate.viewbinding.viewBindingFragmentWithCallbacks
import ru.renritec.core.delegate.viewbinding.internal.emptyVbCallback

class ExitFragment : Fragment(R.layout.fragment_exit) {
    /**
     * The binding is built from requireView(), so it can only be read from onViewCreated until the
     * view is destroyed.
     */
    private val binding: FragmentExitBinding by viewBindingFragmentWithCallbacks(
        { fragment: Fragment -> FragmentExitBinding.bind(fragment.requireView()) },
        emptyVbCallback(),
    )
    private val viewModel: ExitViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment's own lifecycle drives the view model's ON_START and ON_RESUME analytics.
        lifecycle.addObserver(viewModel)
        setupFeedView()
        setupStayBtn()
        setupExitBtn()
        setupBackPressed()
        setSameWidthToButtons()
        observeFeedItemsLIst()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so focus returns to the stay button each time the screen comes
        // back.
        binding.stayBtn.requestFocus()
    }

    private fun observeFeedItemsLIst() {
        binding.feedView.run {
            // viewState is a StateFlow, so each new collection gets the current list at once.
            // Collection runs only while the view is at least STARTED.
            viewModel.viewState
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .onEach(::submitList)
                .launchIn(lifecycleScope)
        }
    }

    private fun setupFeedView() {
        // The third listener argument is not used.
        binding.feedView.setClickListener { feedItem, payload, _ ->
            viewModel.onFeedItemClicked(feedItem, payload)
        }
    }

    private fun setupStayBtn() {
        binding.stayBtn.setOnClickListener {
            viewModel.onStayButtonClicked()
        }
    }

    private fun setupExitBtn() {
        binding.exitBtn.setOnClickListener {
            viewModel.onLeaveButtonClicked()
            // The leave analytics are sent first, then the activity is closed directly.
            activity?.finish()
        }
    }

    private fun setupBackPressed() {
        // The callback is bound to the view lifecycle, so it is removed with the view. Because it
        // is enabled, the default back handling is replaced by the view model's handler.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    viewModel.onBackPressed()
                }
            },
        )
    }

    private fun setSameWidthToButtons() {
        OneShotPreDrawListener.add(requireView(), Runnable {
            // This runs once, before the first draw, when both buttons have measured widths. For
            // example, widths of 200 and 260 give both buttons a minWidth of 260.
            val buttonMinWidth = maxOf(binding.stayBtn.width, binding.exitBtn.width)
            binding.stayBtn.minWidth = buttonMinWidth
            binding.exitBtn.minWidth = buttonMinWidth
        })
    }
}
