/*
 * Runs a feedback report form on a TV screen, driven by the ReportFormArgs stored in its arguments
 * bundle. The form's layout is adjusted to the args' page type, and every text edit, reason pick,
 * focus loss and click is forwarded to ReportViewModel. The view model's flows then set the submit
 * button state and the email error, and tell the host when the report is sent. The host activity
 * is reached through a callback set in onAttach and cleared in onDetach. The view-model lifecycle
 * observer and the window insets listener are registered in onViewCreated and removed in
 * onDestroyView.
 */
package ru.renritec.feedbackform.tv.presentation.fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.renritec.core.delegate.viewbinding.viewBindingFragment
import ru.renritec.feedbackform.common.domain.pagetypes.PageType
import ru.renritec.feedbackform.common.domain.reasons.socialReasons
import ru.renritec.feedbackform.tv.R
import ru.renritec.feedbackform.tv.databinding.FragmentReportBinding
import ru.renritec.feedbackform.tv.di.FeedbackForm
import ru.renritec.feedbackform.tv.domain.ReportFormArgs
import ru.renritec.feedbackform.tv.presentation.extentions.getDisplayText
import ru.renritec.feedbackform.tv.presentation.extentions.getSiteUrl
import ru.renritec.feedbackform.tv.presentation.viewmodel.ReportViewModel
import ru.renritec.multiplatform.shared.analytics.scrolltracker.attachAnalyticsScrollTrackerNew

internal class ReportFormFragment : Fragment(R.layout.fragment_report) {

    private val binding: FragmentReportBinding by viewBindingFragment(FragmentReportBinding::bind)

    /**
     * The args are passed to Koin as a constructor parameter, so creating the view model reads the
     * lazy args below and fails if the fragment was not built by createInstance.
     */
    private val viewModel: ReportViewModel by viewModel { parametersOf(args) }

    private val args: ReportFormArgs by lazy { getArgs() }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null if the activity does not implement the interface, and then closing and sent
        // results go nowhere, because every use is null-safe.
        callback = activity as? FeedbackForm.FeedbackFormInterface
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before configureFocus, which reads the OGRN field's visibility to choose the up
        // and down neighbours.
        setViewsByPersonType()
        configureFocus()
        setReportLink()
        setReasonsTitle()
        setButtonsClickListener()
        setupBackPressed()
        setupInsetsForMessageField()
        scrollToTopIfNameFieldFocused()
        bindFieldsWithViewModel()
        observeViewModel()
        attachAnalyticScrollTracker()

        // Removing the key listener stops key input from changing the link text that setReportLink
        // put there.
        binding.linkField.keyListener = null

        // The scroll-to-top focus listener is already attached at this point, so this initial
        // focus can also scroll the container to the top.
        binding.nameFieldRoot.requestFocus()

        binding.messageFieldRoot.onImeDoneClicked = {
            binding.submitBtn.requestFocus()
        }

        // Registered on the fragment's own lifecycle and removed in onDestroyView, so each
        // recreated view adds exactly one registration.
        lifecycle.addObserver(viewModel)
    }

    /**
     * Each watcher sends the whole current text on every change, not just the edited range.
     */
    private fun bindFieldsWithViewModel() {
        binding.nameField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.onNameInputChanged(s.toString())
            }
            override fun afterTextChanged(s: Editable?) = Unit
        })

        binding.ogrnField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.onOgrnInputChanged(s.toString())
            }
            override fun afterTextChanged(s: Editable?) = Unit
        })

        binding.emailField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = Unit
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.onEmailInputChanged(s.toString())
            }
        })

        binding.messageField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = Unit
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.onMessageInputChanged(s.toString())
                // A null text counts as 0 characters.
                setMessageSymbolCount(s?.length ?: 0)
            }
        })

        // Email is only reported on focus loss; the error display itself comes back through
        // showEmailError.
        binding.emailFieldRoot.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus.not()) {
                viewModel.onEmailFieldFocusLost()
            }
        }

        binding.reasonGroup.setOnCheckedChangeListener { group, checkedId ->
            val checkedRadioButton = group.findViewById<RadioButton>(checkedId)
            // Converts the checked radio id into a child position so it lines up with the
            // socialReasons order used in setReasonsTitle; for example, the third button gives
            // index 2.
            val checkedIndex = group.indexOfChild(checkedRadioButton)

            viewModel.onReasonSelected(checkedIndex)
        }
    }

    /**
     * The OGRN field is made visible only for PageType.LEGAL; for other types it keeps whatever
     * visibility the layout gives it.
     */
    private fun setViewsByPersonType() {
        val pageType = args.pageType

        binding.nameFieldRoot.setTitle(pageType.getDisplayText(requireContext()))
        binding.ogrnFieldRoot.takeIf { pageType == PageType.LEGAL }?.apply {
            visibility = View.VISIBLE
        }
    }

    /**
     * Builds the D-pad focus graph. A direction that points at the view's own id keeps focus in
     * place, and left from the form fields leads to the back button.
     */
    private fun configureFocus() {
        with(binding.backButton) {
            nextFocusUpId = id
            nextFocusRightId = binding.scrollContainer.id
            nextFocusDownId = id
            nextFocusLeftId = id
        }
        with(binding.nameFieldRoot) {
            nextFocusUpId = id
            nextFocusRightId = id

            // Skips the OGRN field when it is hidden, so down from the name field lands on email.
            nextFocusDownId = if (binding.ogrnFieldRoot.isVisible) {
                binding.ogrnFieldRoot.id
            } else {
                binding.emailFieldRoot.id
            }

            nextFocusLeftId = binding.backButton.id
        }
        with(binding.ogrnFieldRoot) {
            nextFocusUpId = binding.nameFieldRoot.id
            nextFocusRightId = id
            nextFocusDownId = binding.emailFieldRoot.id
        }
        with(binding.nameFieldRoot) {
            nextFocusLeftId = binding.backButton.id
        }
        with(binding.emailFieldRoot) {
            nextFocusUpId = if (binding.ogrnFieldRoot.isVisible) {
                binding.ogrnFieldRoot.id
            } else {
                binding.nameFieldRoot.id
            }
            nextFocusRightId = id
            nextFocusLeftId = binding.backButton.id
            nextFocusDownId = binding.reasonGroup.id
        }
        with(binding.messageFieldRoot) {
            nextFocusUpId = binding.reasonGroup.id
            nextFocusRightId = binding.messageFieldRoot.id
            nextFocusDownId = binding.submitBtn.id
            nextFocusLeftId = binding.backButton.id
        }
        with(binding.submitBtn) {
            nextFocusUpId = binding.messageFieldRoot.id
            nextFocusRightId = id
            nextFocusDownId = id
            nextFocusLeftId = binding.backButton.id
        }
    }

    private fun setReportLink() {
        // The link shown is derived from the content type and the content id in the args.
        val siteUrl = args.contentType.getSiteUrl(args.contentId)
        binding.linkField.text = siteUrl
    }

    private fun setReasonsTitle() {
        // Titles are matched by position: reason i goes to child i of reasonGroup, and children
        // that are not RadioButtons, or missing children, are skipped.
        socialReasons.forEachIndexed { index, reason ->
            (binding.reasonGroup.getChildAt(index) as? RadioButton)?.apply {
                text = getString(reason.reasonTitle)
            }
        }
    }

    private fun setButtonsClickListener() {
        binding.backButton.setOnClickListener {
            callback?.closeReportForm()
        }

        binding.submitBtn.setOnClickListener {
            viewModel.onSubmitButtonClicked()
        }
    }

    private fun setupBackPressed() {
        // Enabled from the start, so back always closes the form through the host instead of the
        // default back handling. It is tied to the view lifecycle, so it goes away with the view.
        val backCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                callback?.closeReportForm()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
    }

    private fun setMessageSymbolCount(symbolCount: Int) {
        binding.symbolCount.text = getString(
            R.string.message_symbol_count,
            symbolCount
        )
    }

    // Keeps the message field and its symbol counter above the keyboard while the message field is focused
    private fun setupInsetsForMessageField() {
        ViewCompat.setOnApplyWindowInsetsListener(requireActivity().window.decorView) { _, insets ->
            if (!binding.messageField.isFocused) {
                binding.scrollContainer.setPadding(0, 0, 0, 0)
                return@setOnApplyWindowInsetsListener insets
            }

            val keyboard = insets.getInsets(WindowInsetsCompat.Type.ime())
            binding.scrollContainer.apply {
                binding.scrollContainer.setPadding(0, 0, 0, keyboard.bottom)

                val scrollContainerParams = binding.scrollContainer.layoutParams as? ViewGroup.MarginLayoutParams
                val scrollContainerBottomMargin = scrollContainerParams?.bottomMargin ?: 0
                // The container's bottom margin already covers part of the keyboard area. For
                // example, a keyboard height of 400 with a margin of 100 gives an overlap of 300.
                val bottomInset = keyboard.bottom - scrollContainerBottomMargin
                val isKeyboardVisible = bottomInset > 0

                if (isKeyboardVisible) {
                    // This is the visible height of the container. With height 900 and an overlap
                    // of 300 it is 600; if symbolCount.bottom is 1000, scrollY becomes 400 so the
                    // counter's bottom edge sits at the visible bottom.
                    val isContentShown = binding.scrollContainer.height - bottomInset
                    val targetScrollY = binding.symbolCount.bottom - isContentShown
                    binding.scrollContainer.scrollY = targetScrollY
                }
            }
            // The insets are returned unconsumed in both branches.
            insets
        }
    }

    private fun scrollToTopIfNameFieldFocused() {
        // Scrolls back to the top whenever the name field gains focus, so the upper part of the
        // form comes into view.
        binding.nameFieldRoot.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                binding.scrollContainer.smoothScrollTo(0, 0)
            }
        }
    }

    private fun observeViewModel() {
        // Collection runs in the view's scope and pauses through flowWithLifecycle whenever the
        // fragment's lifecycle drops below its active state.
        viewModel.isSubmitButtonEnabled
            .flowWithLifecycle(lifecycle)
            .onEach { enable ->
                binding.submitBtn.isEnabled = enable
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.onFeedbackFromSent
            .observe()
            .flowWithLifecycle(lifecycle)
            .onEach { isSent ->
                callback?.onReportFormSent(isSent)
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.showEmailError
            .flowWithLifecycle(lifecycle)
            .onEach { showError ->
                binding.emailFieldRoot.setErrorEnabled(showError)
            }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun attachAnalyticScrollTracker() = with(binding) {
        // Scroll events from the container are reported to the view model's onScreenScrolled.
        scrollContainer.attachAnalyticsScrollTrackerNew(viewModel::onScreenScrolled)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        lifecycle.removeObserver(viewModel)
        // The listener was set on the activity's decor view, which outlives this view, so it is
        // cleared here.
        ViewCompat.setOnApplyWindowInsetsListener(requireActivity().window.decorView, null)
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the reference to the activity so it is not held after detaching.
        callback = null
    }

    private var callback: FeedbackForm.FeedbackFormInterface? = null

    companion object {

        /**
         * This is the only place the arguments bundle is filled; the args go in under ARGS and are
         * read back by getArgs with getSerializable.
         */
        fun createInstance(
            args: ReportFormArgs
        ): ReportFormFragment {
            return ReportFormFragment().apply {
                arguments = bundleOf(
                    ARGS to args
                )
            }
        }

        /**
         * Throws if the bundle is missing, and the cast throws if the stored value is not a
         * ReportFormArgs.
         */
        fun ReportFormFragment.getArgs() = requireArguments().getSerializable(ARGS) as ReportFormArgs

        private const val ARGS = "ReportFormArgs"
    }
}
