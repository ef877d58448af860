/*
 * Shows TV search results for one query and its source, both read from the fragment arguments and
 * handed to the view model as parameters, so instances must come from newInstance. onViewCreated
 * sets up the text field and feed, then starts collecting view state, one-off events and main
 * container visibility. Each resume records the screen, sends an analytics event and moves focus
 * to the feed. Focusing the search text leaves the screen, which is why focus is kept on the feed.
 */
package ru.renritec.app.ui.fragment.search.results

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.postDelayed
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.renritec.app.MainActivity
import ru.renritec.app.R
import ru.renritec.app.RtApp
import ru.renritec.app.databinding.FragmentSearchResultsBinding
import ru.renritec.app.ui.Router
import ru.renritec.app.ui.fragment.base.TvBaseFragment
import ru.renritec.app.ui.fragment.search.start.SearchSource
import ru.renritec.core.delegate.viewbinding.viewBindingFragment
import ru.renritec.multiplatform.core.utils.coroutines.dropFirst

class TvSearchResultsFragment : TvBaseFragment() {

    init {
        // Injection runs in the initializer, so router is set before any lifecycle callback can
        // use it.
        RtApp.component.inject(this)
    }

    companion object {
        const val TAG = "TvSearchResultsFragment"
        private const val SEARCH_QUERY = "SEARCH_QUERY"
        private const val SEARCH_SOURCE = "SEARCH_SOURCE"

        fun newInstance(query: String, searchSource: SearchSource): TvSearchResultsFragment {
            return TvSearchResultsFragment().apply {
                // The source goes in as a Serializable, which matches the getSerializable cast
                // when it is read back.
                arguments = bundleOf(SEARCH_QUERY to query, SEARCH_SOURCE to searchSource)
            }
        }
    }

    @Inject
    lateinit var router: Router

    /**
     * Throws if the arguments or the query key are missing.
     */
    private val query: String by lazy { requireArguments().getString(SEARCH_QUERY)!! }
    private val searchSource by lazy {
        requireArguments().getSerializable(SEARCH_SOURCE) as SearchSource
    }

    /**
     * Koin builds the view model on first access, which is also when the lazy query and source are
     * read.
     */
    private val viewModel: TvSearchResultsViewModel by viewModel { parametersOf(query, searchSource) }

    private val binding by viewBindingFragment<FragmentSearchResultsBinding>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_search_results, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupListeners()
    }

    override fun onResume() {
        super.onResume()
        setCurrentVisibleFragment()

        viewModel.sendScreenShowAnalyticsEvent()

        // A zero-delay post runs the focus request after the current layout pass, and any
        // exception it throws is dropped.
        binding.fsrFeed.postDelayed(0) {
            try {
                if (!binding.fsrFeed.hasFocus()) {
                    binding.fsrFeed.requestFocus()
                }
            } catch (e: Exception) {
            }
        }
    }

    // **************** //
    // ** Представление
    private fun setupViews() {
        binding.fsrFeed.setClickListener(viewModel::onFeedItemClicked)

        binding.fsrSearchText.setText(query, TextView.BufferType.NORMAL)
        // Voice searches show a microphone icon at the start of the text, and all other sources
        // show the search icon.
        val startIcon = if (searchSource == SearchSource.VOICE) {
            ru.renritec.speechrecognition.tv.R.drawable.ic_microphone
        } else {
            R.drawable.tv3_ic_search
        }
        binding.fsrSearchText.setCompoundDrawablesWithIntrinsicBounds(startIcon, 0, 0, 0)
        // Фокус на строке поиска возвращает на предыдущий экран
        binding.fsrSearchText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                requireActivity().onBackPressed()
            }
        }

    }

    // ***************//
    // ** Настрока ViewModel
    private fun setupListeners() {
        observeState()
        observeEventFlow()

        subscribeToPlayerVisibility()
    }

    // ** Представление ViewState

    private fun observeState() {
        // Collection stops when the view drops below STARTED and restarts when it returns.
        viewModel.viewState
            .flowWithLifecycle(lifecycle = viewLifecycleOwner.lifecycle)
            .onEach(::renderState)
            .launchIn(lifecycleScope)
    }

    /**
     * With the initial state (empty list, loading) only the footer changes and the spinner stays.
     * A non-empty list is submitted and hides the spinner. An empty list after loading ends shows
     * the stub text instead.
     */
    private fun renderState(viewState: SearchResultViewState) {
        with(binding) {
            fsrFeed.footerAdapter.isLoading = viewState.isLoading
            if (viewState.results.isNotEmpty()) {
                fsrFeed.submitList(viewState.results)
                fsrProgress.visibility = View.GONE
            } else if (!viewState.isLoading) {
                searchStubText.visibility = View.VISIBLE
                fsrProgress.visibility = View.GONE
            }
        }
    }

    // ** Реакция на событие

    private fun observeEventFlow() {
        // Tied to the view lifecycle, so events are handled until the fragment's view is destroyed.
        viewModel.eventsFlow
            .onEach(::onReceiveEvents)
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun onReceiveEvents(event: TvSearchResultsViewModel.SearchResultEvent) {
        when (event) {
            is TvSearchResultsViewModel.SearchResultEvent.ToPlayerEvent -> {
                // The player is opened from a posted task, so it runs after the current event
                // dispatch, and failures are ignored.
                binding.fsrFeed.postDelayed(0) {
                    try {
                        router.openPlayer(event.video, event.playlist)
                    } catch (e: Exception) {
                    }
                }
            }
            is TvSearchResultsViewModel.SearchResultEvent.ToShowcaseEvent -> {
                // Showcase navigation runs at once, without posting.
                router.toShowcase(event.showcaseUrl)
            }
        }
    }

    // Восстанавливаем выделение в ленте, когда основной контейнер снова становится видимым
    private fun subscribeToPlayerVisibility() {
        (activity as? MainActivity)
            ?.observeOnMainContainerVisibility()
            ?.flowWithLifecycle(lifecycle)
            ?.dropFirst()
            ?.onEach {
                // The first emission is dropped, so only later changes to visible restore the
                // selection. If the activity is not MainActivity, nothing is subscribed.
                if (it) binding.fsrFeed.restoreViewSelection()
            }
            ?.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun setCurrentVisibleFragment() {
        // This runs on every resume, so the screen parameters are refreshed whenever the user
        // returns here.
        router()
            ?.setLastFragmentScreenParams()
    }
}
