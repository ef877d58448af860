/*
 * Shows the user's own area: an account options list, a paged history feed, an authorization stub
 * and a loading state. onViewCreated wires clicks and pull-to-refresh to OwnViewModel, builds the
 * history list, then collects the view-state and side-effect flows while the lifecycle is at least
 * started. renderViewState maps each state onto view visibility and adapter data, and
 * handleSideEffect scrolls the history list back to its start. The stub container's height follows
 * the container height reported by the parent fragment.
 */
package ru.renritec.rutubecore.ui.fragment.own

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.renritec.analytics.core.manager.AnalyticsManager
import ru.renritec.core.delegate.viewbinding.viewBindingFragment
import ru.renritec.core.utils.clickWithDebounce
import ru.renritec.multiplatform.shared.analytics.scrolltracker.attachAnalyticsScrollTracker
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.databinding.FragmentOwnBinding
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.ui.activity.tabs.CoreRootActivity
import ru.renritec.rutubecore.ui.activity.tabs.RootPresenter
import ru.renritec.rutubecore.ui.activity.tabs.RootView
import ru.renritec.rutubecore.ui.adapter.RecyclerViewFooterAdapter
import ru.renritec.rutubecore.ui.adapter.feed.FeedAdapter
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.ui.fragment.base.IFeedFragmentParent
import ru.renritec.rutubecore.utils.JUtils
import ru.renritec.rutubecore.utils.scrollSmoothToPosition
import ru.renritec.uikit.main.adapters.settings.SettingsAdapter

class OwnFragment : Fragment(R.layout.fragment_own) {

    companion object

    private val analyticsManager: AnalyticsManager by inject()

    /**
     * presenterOrNull is passed to Koin when the view model is first created, which happens in
     * onViewCreated once the fragment is attached; it is null when the host activity is not a
     * CoreRootActivity.
     */
    val viewModel: OwnViewModel by viewModel(parameters = { parametersOf(presenterOrNull) })

    private val settingsAdapter = SettingsAdapter()
    /**
     * Lazy because the adapter needs viewModel, which cannot be resolved while the fragment is
     * being constructed.
     */
    val historyAdapter: FeedAdapter by lazy { FeedAdapter(viewModel) }

    val binding: FragmentOwnBinding by viewBindingFragment(FragmentOwnBinding::bind)

    /**
     * Assigned in setupRecyclerView; renderViewState reads it, so it must be set before the first
     * view state is collected.
     */
    private lateinit var footerAdapter: RecyclerViewFooterAdapter<BaseResourceHolder>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        feedFragmentParent.observeOnContainerHeightChanged(lifecycle, lifecycleScope) { heightBarGroup ->
            binding.stubContainer.apply {
                // Updating only on a real change avoids a layout pass on every emission; when
                // layoutParams is null the height write is skipped but requestLayout still runs.
                if (layoutParams?.height != heightBarGroup) {
                    layoutParams?.height = heightBarGroup
                    requestLayout()
                }
            }
        }

        binding.historyLink.clickWithDebounce { viewModel.openHistoryScreen() }
        binding.historyLinkArrow.clickWithDebounce { viewModel.openHistoryScreen() }
        binding.stubView.setOnActionButtonClickListener { viewModel.onAuthClick() }
        binding.historyEmptyStubButton.clickWithDebounce {
            goToMain()
            viewModel.onEmptyStubClick()
        }

        binding.accountOptionsRv.adapter = settingsAdapter

        binding.favRefresher.setOnRefreshListener { viewModel.refresh() }

        binding.fpcRoot.attachAnalyticsScrollTracker(analyticsManager, "/moe")

        // Must precede the flow collection below, since renderViewState writes
        // footerAdapter.isLoading.
        setupRecyclerView()

        // Setup ViewState and SideEffect observation
        viewModel.viewStateFlow
            .flowWithLifecycle(lifecycle)
            .onEach { renderViewState(it) }
            .launchIn(lifecycleScope)

        viewModel.sideEffectFlow
            .flowWithLifecycle(lifecycle)
            .onEach { handleSideEffect(it) }
            .launchIn(lifecycleScope)
    }

    fun renderViewState(viewState: OwnViewState) {
        // Update visibility
        binding.fpcRoot.isVisible = !viewState.isLoading && !viewState.stubVisibility
        // Pull-to-refresh is disabled while loading or while the stub is shown, so it cannot start
        // a refresh behind the progress overlay or the stub.
        binding.favRefresher.isEnabled = !viewState.isLoading && !viewState.stubVisibility
        binding.favRefresher.isRefreshing = viewState.isRefreshing
        binding.fpProgressBg.isVisible = viewState.isLoading
        binding.fpProgressBar.isVisible = viewState.isLoading

        // Any HistoryState other than Content or Empty hides both the list and its empty stub.
        binding.historyRecycler.isVisible = viewState.historyState == HistoryState.Content
        binding.historyEmptyStub.isVisible = viewState.historyState == HistoryState.Empty
        binding.stubContainer.isVisible = viewState.stubVisibility

        // Update data
        if (!viewState.stubVisibility) {
            // Adapters are only fed while the stub is hidden; otherwise they keep their previous
            // data.
            footerAdapter.isLoading = viewState.loadingHistory
            settingsAdapter.setData(viewState.options, false)
            historyAdapter.setData(viewState.historyItems, true, true)
        }
    }

    fun handleSideEffect(effect: OwnSideEffect) {
        when (effect) {
            OwnSideEffect.ScrollHistoryToStart -> {
                // Jumps to the top, then smooth-scrolls after 50 ms; runCatching discards any
                // exception thrown in the block.
                lifecycleScope.launch(Dispatchers.Main) {
                    runCatching {
                        binding.historyRecycler.scrollToPosition(0)
                        delay(50)
                        binding.historyRecycler.scrollSmoothToPosition(0)
                        historyAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    private fun setupRecyclerView() {
        footerAdapter = RecyclerViewFooterAdapter(
            wrapperAdapter = historyAdapter,
            loadMoreListener = { viewModel.onLoadMore() },
        )
        binding.historyRecycler.adapter = footerAdapter

        binding.historyRecycler.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State,
            ) {
                val position = parent.getChildAdapterPosition(view)
                // Items without a cellStyle layoutRule get no offsets.
                val item = historyAdapter.getItemAt(position) as FeedItem?

                item?.cellStyle?.layoutRule?.let { rule ->
                    val isFirst = position == 0
                    // Compares against historyAdapter.itemCount, so the footer row is not counted.
                    val isLast = position == historyAdapter.itemCount - 1

                    // Example: minSpaceDp 8 and leftPadding 16 give the first item a left of 24 dp
                    // and later items 8 dp; a last item with no rightPadding gets a right of 8 dp,
                    // other items 0.
                    outRect.set(
                        /* left = */ JUtils.dpToPx(rule.minSpaceDp + (if (isFirst) rule.leftPadding ?: 0 else 0)),
                        /* top = */ JUtils.dpToPx(rule.spaceTop),
                        /* right = */ JUtils.dpToPx(if (isLast) rule.rightPadding ?: rule.minSpaceDp else 0),
                        /* bottom = */ JUtils.dpToPx(rule.spaceLast)
                    )
                }
            }
        })
    }

    /**
     * The cast throws if there is no parent fragment or it does not implement IFeedFragmentParent.
     */
    val feedFragmentParent: IFeedFragmentParent
        get() = parentFragment as IFeedFragmentParent

    /**
     * Does nothing when the host activity is not a RootView.
     */
    fun goToMain() {
        (activity as? RootView)?.resetScreens()
    }

    val presenterOrNull: RootPresenter?
        get() = (activity as? CoreRootActivity)?.presenter

    /**
     * The adapters live as long as the fragment, not its view, so holders are detached and the
     * adapter is unset before the view is destroyed.
     */
    override fun onDestroyView() {
        historyAdapter.onAllHoldersDetached()
        binding.historyRecycler.adapter = null
        super.onDestroyView()
    }
}
