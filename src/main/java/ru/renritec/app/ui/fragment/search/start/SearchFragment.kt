/*
 * Drives the TV search start screen: an on-screen keyboard and an optional voice button edit a
 * text field, while view-model state fills a suggestion list and a recommendation feed. Every edit
 * goes through onSearchTextChanged, which updates the field, moves the drawn cursor and forwards
 * the text to SearchViewModel; submitting navigates to results. Two flags, keyboardFocused and
 * recognizingSpeech, are the shared state from which setupSearchField derives icon, hint, cursor
 * and selection, and each setter redraws only on a real change. Speech recognizer states and
 * events switch recognition mode, the back-press callback and the microphone rationale panel. A
 * global focus listener, added in onStart and removed in onStop, keeps header highlighting and the
 * keyboard flag in step with focus.
 */
package ru.renritec.app.ui.fragment.search.start

import android.Manifest
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.mutableStateOf
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.renritec.app.MainActivity
import ru.renritec.app.R
import ru.renritec.app.databinding.FragmentSearchBinding
import ru.renritec.app.ui.fragment.base.TvBaseFragment
import ru.renritec.app.ui.fragment.search.results.TvSearchResultsFragment
import ru.renritec.app.ui.view.feed.FeedView
import ru.renritec.app.ui.view.keyboard.IKeyboardListener
import ru.renritec.core.delegate.viewbinding.viewBindingFragment
import ru.renritec.core.permissions.RequestPermissionLauncherDelegate
import ru.renritec.core.permissions.createPermissionLauncherDelegate
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.speechrecognition.tv.internal.SpeechRecognizerScreenAction
import ru.renritec.speechrecognition.tv.internal.SpeechRecognizerScreenEvent
import ru.renritec.speechrecognition.tv.internal.SpeechRecognizerScreenViewState
import ru.renritec.speechrecognition.tv.internal.SpeechRecognizerViewModel
import ru.renritec.speechrecognition.tv.ui.SpeechRecognitionButton
import ru.renritec.uikit.tv.utils.setFocusableContent

class SearchFragment : TvBaseFragment(R.layout.fragment_search) {

    private val binding by viewBindingFragment { FragmentSearchBinding.bind(it) }
    internal val viewModel: SearchViewModel by viewModel()
    /**
     * Koin builds the speech view model with this callback; when called with recognized text it
     * clears the voice-button focus flag and, if the fragment is still added, posts navigation to
     * results with the VOICE source onto the root view's queue.
     */
    private val speechRecognitionViewModel: SpeechRecognizerViewModel by viewModel {
        parametersOf({ recognitionResult: String ->
            isVoiceSearchButtonFocused.value = false
            if (isAdded) {
                binding.fsRoot.postDelayed({
                    try {
                        viewModel.toSearchResults(
                            query = recognitionResult,
                            searchSource = SearchSource.VOICE
                        )
                    } catch (ignore: Exception) {
                    }
                }, 0)
            }
        })
    }
    /**
     * True while the keyboard or the voice button holds focus; changed only through
     * setKeyboardFocused.
     */
    private var keyboardFocused = false
    /**
     * True from the speech waiting state until ReadyToRecognition; changed only through
     * setRecognizingSpeech.
     */
    private var recognizingSpeech = false
    private val requestPermissionLauncher = createPermissionLauncherDelegate()

    /**
     * Redraws only on an actual change; gaining focus also re-measures the cursor offset so it
     * sits after the current text before it becomes visible.
     */
    private fun setKeyboardFocused(isFocused: Boolean) {
        if (keyboardFocused != isFocused) {
            keyboardFocused = isFocused
            if (keyboardFocused) {
                invalidateCursorPosition()
            }
            setupSearchField()
        }
    }

    /**
     * Back presses are intercepted only while recognizing, so back stops the recognizer instead of
     * reaching other back handlers. Entering recognition empties the field, so partial results
     * replace typed text rather than append to it.
     */
    private fun setRecognizingSpeech(isRecognizingSpeech: Boolean) {
        if (recognizingSpeech != isRecognizingSpeech) {
            backPressedCallback.isEnabled = isRecognizingSpeech
            recognizingSpeech = isRecognizingSpeech
            if (recognizingSpeech) {
                binding.onSearchTextChanged("")
            }
            setupSearchField()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing SEARCH_QUERY argument is passed on as an empty string.
        viewModel.openSearchFromIntent(arguments?.getString(SEARCH_QUERY) ?: "")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restores the stored query into the field without notifying the view model of a text
        // change.
        binding.setSearchText(viewModel.lastSearchQuery)
        setupBackPressed()
        setupSearchField()

        // The voice button, rationale panel and speech flows are wired only when recognition is
        // available.
        if (speechRecognitionViewModel.isSpeechRecognitionAvailable()) {
            enableSpeechRecognition()
        }

        binding.fsKeyboard.setKeyListener(object : IKeyboardListener {
            override fun onKeyPressed(key: Char) {
                // Appends the key to the current text, e.g. "ca" plus 't' gives "cat".
                binding.onSearchTextChanged(newText = binding.fsSearchText.text.toString() + key)
            }

            override fun onBackSpace() {
                with(binding.fsSearchText.text) {
                    // Backspace on empty text does nothing; otherwise exactly one trailing
                    // character is dropped.
                    if (isNotEmpty()) {
                        binding.onSearchTextChanged(dropLast(1).toString())
                    }
                }
            }

            override fun onClear() {
                binding.onSearchTextChanged("")
            }

            override fun onFind() {
                with(binding.fsSearchText.text.toString()) {
                    // Blank input such as "   " is ignored; otherwise "  cat " is trimmed to "cat"
                    // before analytics, storage as lastSearchQuery and navigation.
                    if (isBlank()) return@with

                    val query = trim()
                    viewModel.sendSearchClickEvent(query)
                    viewModel.lastSearchQuery = query
                    viewModel.toSearchResults(query = query, searchSource = SearchSource.KEYBOARD)
                }
            }
        })

        binding.fsClearSuggestionsButton.setOnClickListener {
            viewModel.clearSuggestions()
        }

        binding.fsFeedView.clickListener = object : FeedView.FeedItemClickListener {
            override fun onItemClicked(
                item: FeedItem,
                payload: Any?,
                position: Int,
                parentPosition: Int
            ) {
                // The clicked position is kept so subscribeToPlayerVisibility can scroll back to
                // it later.
                viewModel.videoWasClickedNumber = position
                viewModel.onResourceClick(item, payload, position)
            }
        }

        binding.fsFeedView.loadMoreListener = {
            viewModel.onLoadMoreRecommendations()
        }

        binding.fsAutocompleteCont.itemClickListener = {
            viewModel.onAutocompleteClick(it.text)
        }

        subscribeToPlayerVisibility()
        observeState()
        observeEventFlow()
        viewModel.setupAnalyticsScrollListener(binding.fsFeedView)
    }

    private fun observeState() {
        // Collection runs only while the view lifecycle is at least STARTED and ends with the
        // view.
        viewModel.viewState
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach { state ->
                renderState(state)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun observeEventFlow() {
        viewModel.eventsFlow
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach(::onReceiveEvents)
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun renderState(state: SearchViewState) {
        with(binding) {
            fsFeedView.footerAdapter.isLoading = state.isMoreLoading
            // Cached autocomplete is labelled as recent searches and gets the clear button; fresh
            // suggestions hide that button.
            fsSuggestionsTitle.text = getString(
                if (state.isAutocompleteFromCache) R.string.recent_searches else R.string.search_suggestion
            )
            fsClearSuggestionsButton.visibility =
                if (state.isAutocompleteFromCache) View.VISIBLE else View.GONE
            fsAutocompleteCont.setItems(state.autocompleteResults)
            // An empty suggestion list makes the container INVISIBLE, keeping its space, while an
            // empty feed is GONE together with its title.
            fsSuggestionsContainer.visibility =
                if (state.autocompleteResults.isEmpty()) View.INVISIBLE else View.VISIBLE

            if (state.recommendations.isNotEmpty()) {
                fsFeedView.submitList(state.recommendations)
                fsFeedTitle.visibility = View.VISIBLE
                fsFeedView.visibility = View.VISIBLE
            } else {
                fsFeedTitle.visibility = View.GONE
                fsFeedView.visibility = View.GONE
            }
        }
    }

    private fun onReceiveEvents(event: SearchViewModel.SearchEvent) {
        when (event) {
            is SearchViewModel.SearchEvent.AddRecommendationsEvent -> {
                // Paged recommendations are appended to the end instead of resubmitting the whole
                // list.
                binding.fsFeedView.addToTheEnd(event.recommendations)
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Paired with the removal in onStop so the focus listener only runs while the fragment is
        // started.
        binding.fsRoot.viewTreeObserver?.addOnGlobalFocusChangeListener(feedFocusListener)
    }

    override fun onResume() {
        super.onResume()
        // After a trip to system settings the microphone permission is read again and reported,
        // since it may have changed there.
        if (speechRecognitionViewModel.isSystemSettingsOpened()) {
            val permissionStatus =
                requestPermissionLauncher.getPermissionStatus(permission = Manifest.permission.RECORD_AUDIO) == RequestPermissionLauncherDelegate.PermissionStatus.Granted
            val action =
                SpeechRecognizerScreenAction.RecordPermissionStatusChange(audioPermissionGranted = permissionStatus)
            speechRecognitionViewModel.dispatchAction(action)
        }

        viewModel.sendScreenShowAnalyticsEvent()
    }

    override fun onStop() {
        binding.fsRoot.viewTreeObserver?.removeOnGlobalFocusChangeListener(feedFocusListener)

        // Recognition keeps running only when the last child fragment is the results screen; any
        // other stop ends the recognition service.
        if (router()?.getLastChildFragment() !is TvSearchResultsFragment) {
            speechRecognitionViewModel.dispatchAction(SpeechRecognizerScreenAction.StopRecognitionService)
        }
        super.onStop()
    }

    /**
     * Disabled by default; enabled while recognizing or while the rationale panel shows. Back then
     * stops recognition, or hides the panel, which disables the callback again.
     */
    private val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            if (recognizingSpeech) {
                speechRecognitionViewModel.dispatchAction(SpeechRecognizerScreenAction.StopRecognitionService)
                viewModel.sendStopVoiceSearchEvent()
            } else {
                hideRationaleAlert()
            }
        }
    }

    private fun setupBackPressed() {
        // Registered against the view lifecycle so the callback is removed when the view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
    }

    private fun enableSpeechRecognition() {
        setupRecognitionButton()
        setupRationaleDialog()

        // Waiting, beginning of speech and recognizing all turn recognition mode on, with partial
        // text shown as it arrives; ReadyToRecognition turns it off, returns focus to the voice
        // button and stores a non-blank last query.
        speechRecognitionViewModel.viewState
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach { state ->
                when (state) {
                    is SpeechRecognizerScreenViewState.Recognizing -> {
                        setRecognizingSpeech(true)
                        binding.onSearchTextChanged(state.result)
                    }
                    is SpeechRecognizerScreenViewState.SpeechWaiting,
                    is SpeechRecognizerScreenViewState.BeginningOfSpeech -> setRecognizingSpeech(true)
                    is SpeechRecognizerScreenViewState.ReadyToRecognition -> {
                        setRecognizingSpeech(false)
                        isVoiceSearchButtonFocused.value = true

                        if (state.lastSearchQuery.isNotBlank()) {
                            viewModel.lastSearchQuery = state.lastSearchQuery
                        }
                    }
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Rationale requests open the permission panel; shown errors are reported to analytics by
        // name.
        speechRecognitionViewModel.eventFlow
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach {
                when (it) {
                    is SpeechRecognizerScreenEvent.ShowPermissionRationale -> showRationaleAlert()
                    is SpeechRecognizerScreenEvent.OnErrorShown -> viewModel.sendVoiceSearchErrorEvent(it.errorName)
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun hideRationaleAlert() {
        binding.microphoneRationale.visibility = View.GONE
        backPressedCallback.isEnabled = false
    }

    /**
     * The cursor shows only when the keyboard side has focus, text is non-empty and no recognition
     * runs; e.g. focused with "cat" shows it, focused with "" hides it.
     */
    private fun FragmentSearchBinding.setCursorVisibility() {
        val isSearchTextNotEmpty = fsSearchText.text.isNotEmpty()
        fsCursor.visibility = if (!keyboardFocused || !isSearchTextNotEmpty || recognizingSpeech)
            View.GONE
        else
            View.VISIBLE
    }

    /**
     * Hint and text are mutually exclusive: empty text shows only the hint, any text shows only
     * the text.
     */
    private fun FragmentSearchBinding.setHintVisibility() {
        val isSearchTextEmpty = fsSearchText.text.isEmpty()
        fsSearchTextHint.visibility = if (isSearchTextEmpty) {
            View.VISIBLE
        } else {
            View.GONE
        }

        fsSearchText.visibility = if (isSearchTextEmpty) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * Compose state shared with the voice button; set false on a recognition result and true on
     * ReadyToRecognition.
     */
    private val isVoiceSearchButtonFocused = mutableStateOf(true)

    private fun setupRecognitionButton() {
        val isRecognitionErrorPresent = false

        binding.speechRecognitionButton.visibility =
            if (speechRecognitionViewModel.isSpeechRecognitionAvailable()) View.VISIBLE else View.GONE
        // Clicking the voice button logs analytics and requests RECORD_AUDIO, passing the result
        // to the speech view model.
        binding.speechRecognitionButton.setFocusableContent { focusRequester ->
            SpeechRecognitionButton(
                viewModel = speechRecognitionViewModel,
                focusRequester = focusRequester,
                isFocused = isVoiceSearchButtonFocused,
                isActive = isRecognitionErrorPresent,
                onClick = {
                    viewModel.sendStartVoiceSearchEvent()
                    requestPermissionLauncher.requestPermission(
                        Manifest.permission.RECORD_AUDIO,
                        speechRecognitionViewModel::onSpeechRecognitionPermissionRequestResult
                    )
                }
            )
        }
    }

    /**
     * Moves focus onto the settings button so D-pad input lands in the panel, and enables back so
     * it can dismiss the panel.
     */
    private fun showRationaleAlert() {
        binding.microphoneRationale.visibility = View.VISIBLE
        requireView()
            .findViewById<Button>(ru.renritec.speechrecognition.tv.R.id.settingsButton)
            .requestFocus()

        backPressedCallback.isEnabled = true
    }

    private fun setupRationaleDialog() {
        // Both buttons come from the speech recognition module's resources and must be present in
        // this fragment's view.
        val settingsButton =
            requireView().findViewById<Button>(ru.renritec.speechrecognition.tv.R.id.settingsButton)
        val cancelButton =
            requireView().findViewById<Button>(ru.renritec.speechrecognition.tv.R.id.cancelButton)

        // Settings hides the panel and disables the back callback before the speech view model
        // handles the click.
        settingsButton.setOnClickListener {
            hideRationaleAlert()
            speechRecognitionViewModel.dispatchAction(SpeechRecognizerScreenAction.SettingsButtonClick)
        }
        // A focused button is scaled to 1.1 and returns to 1.0 on focus loss; the cancel button
        // below does the same.
        settingsButton.setOnFocusChangeListener { _, hasFocus ->
            val scale = if (hasFocus) 1.1f else 1.0f
            with(settingsButton) {
                scaleX = scale
                scaleY = scale
            }
        }
        cancelButton.setOnClickListener {
            hideRationaleAlert()
        }
        cancelButton.setOnFocusChangeListener { _, hasFocus ->
            val scale = if (hasFocus) 1.1f else 1.0f
            with(cancelButton) {
                scaleX = scale
                scaleY = scale
            }
        }
    }

    private fun restoreFeedViewSelection(position: Int) {
        // Posted so scrolling and focusing run after the current layout pass.
        binding.fsFeedView.postDelayed(
            {
                try {
                    binding.fsFeedView.scrollToPosition(position)
                    binding.fsFeedView.requestFocus()
                } catch (ignore: Exception) {
                }
            },
            0
        )
    }

    /**
     * Each header check has its own try block, so a failure in one still lets the other and the
     * keyboard flag update; failures are reported to Crashlytics.
     */
    private val feedFocusListener =
        ViewTreeObserver.OnGlobalFocusChangeListener { _, newFocus ->
            try {
                // indexOfChild matches only direct children, so focus on a deeper descendant does
                // not select the header.
                val isAutocompleteHeaderTvsFocused = newFocus != null
                        && binding.fsAutocompleteCont.indexOfChild(newFocus) != -1

                setAutocompleteHeaderSelected(isAutocompleteHeaderTvsFocused)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }

            try {
                val isFeedHeaderTvsFocused = newFocus != null
                        && binding.fsFeedView.indexOfChild(newFocus) != -1

                setFeedHeaderSelected(isFeedHeaderTvsFocused)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }

            // Focus on the voice button counts as keyboard focus for the field's styling.
            setKeyboardFocused(binding.speechRecognitionButton.hasFocus() || binding.fsKeyboard.hasFocus())
        }

    private fun setFeedHeaderSelected(isSelected: Boolean) {
        binding.fsFeedTitle.isSelected = isSelected
    }

    private fun setAutocompleteHeaderSelected(isSelected: Boolean) {
        binding.fsSuggestionsTitle.isSelected = isSelected
    }

    /**
     * Hint and cursor are refreshed only when the new text's emptiness differs from that of
     * lastSearchQuery; e.g. stored "cat" with new "" refreshes, stored "cat" with new "cats" does
     * not. The text always reaches onTextChanged.
     */
    private fun FragmentSearchBinding.onSearchTextChanged(newText: String) {
        setSearchText(newText)
        val isLastSearchQueryEmpty = viewModel.lastSearchQuery.isEmpty()
        if (newText.isEmpty() != isLastSearchQueryEmpty) {
            setHintVisibility()
            setCursorVisibility()
        }

        viewModel.onTextChanged(newText)
    }

    private fun FragmentSearchBinding.setSearchText(text: String) {
        fsSearchText.text = text
        invalidateCursorPosition()
    }

    private fun invalidateCursorPosition() {
        // Posted so the text layout reflects the new text; the cursor moves right by the first
        // line's width, or by 0 when no layout exists yet.
        requireView().postDelayed(
            { try { binding.fsCursor.translationX = binding.fsSearchText.layout?.getLineWidth(0) ?: 0f } catch (ignore: Exception) { } },
            0
        )
    }

    private fun FragmentSearchBinding.setElementsSelection() {
        // Underline and text share the keyboard focus highlight.
        fsSearchUnderline.isSelected = keyboardFocused
        fsSearchText.isSelected = keyboardFocused
    }

    private fun FragmentSearchBinding.setSearchFieldIcon() {
        // The microphone icon takes precedence while recognizing; otherwise the search icon is
        // shown.
        val icon = when {
            recognizingSpeech -> ru.renritec.speechrecognition.tv.R.drawable.ic_microphone
            keyboardFocused -> R.drawable.tv3_ic_search
            else -> R.drawable.tv3_ic_search
        }
        fsSearchImage.setImageResource(icon)
    }

    private fun FragmentSearchBinding.setSearchFieldHint() {
        // The voice hint shows while recognizing, otherwise the regular search hint.
        val hint = when {
            recognizingSpeech -> ru.renritec.speechrecognition.tv.R.string.voice_search_hint
            keyboardFocused -> R.string.search_hint
            else -> R.string.search_hint
        }
        fsSearchTextHint.text = getString(hint)
    }

    /**
     * Recomputes every visual of the search field from the two flags and the current text; called
     * after each flag change and once on view creation.
     */
    private fun setupSearchField() {
        binding.apply {
            setSearchFieldIcon()
            setSearchFieldHint()
            setHintVisibility()
            setCursorVisibility()
            setElementsSelection()
        }
    }

    private fun subscribeToPlayerVisibility() {
        // Without MainActivity as host no restore subscription is made.
        val tvActivity = activity as? MainActivity ?: return
        // Collected only while the fragment is RESUMED. When the container turns visible after a
        // feed click, focus returns to the clicked position once and the number is reset to
        // INVALID_NUMBER.
        tvActivity.observeOnMainContainerVisibility()
            .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
            .onEach { isPlayerVisible ->
                if (isPlayerVisible && viewModel.videoWasClickedNumber != SearchViewModel.INVALID_NUMBER) {
                    restoreFeedViewSelection(viewModel.videoWasClickedNumber)
                    viewModel.videoWasClickedNumber = SearchViewModel.INVALID_NUMBER
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    companion object {
        private const val SEARCH_QUERY = "SEARCH_QUERY"

        /**
         * The query is stored under SEARCH_QUERY and read back in onCreate.
         */
        fun createInstance(searchQuery: String) = SearchFragment().apply {
            arguments = bundleOf(SEARCH_QUERY to searchQuery)
        }
    }
}
