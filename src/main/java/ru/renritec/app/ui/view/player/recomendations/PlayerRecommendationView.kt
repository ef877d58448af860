/*
 * A horizontal row of recommended videos for the player, with a title that reads either as a
 * playlist or as recommendations. The view inflates its own layout, then sets up its RecyclerView
 * with a horizontal focus-aware layout manager, a RecommendationsAdapter and side spacing.
 * scrollTo scrolls at once, then posts a lookup that records the position and can focus the item,
 * so requestFocusOnLastFocusedItem can return there later. The adapter's load-more requests pass
 * through onLoadMore to loadMoreListener, which callers set after construction.
 */
package ru.renritec.app.ui.view.player.recomendations

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.FocusFixedLinearLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.JvmOverloads
import ru.renritec.app.R
import ru.renritec.app.databinding.ViewRecomendationBinding
import ru.renritec.app.ui.view.SpaceItemDecoration
import ru.renritec.app.utils.extensions.dpToPx
import ru.renritec.core.delegate.viewbinding.EagerViewBindingProperty
import ru.renritec.core.delegate.viewbinding.LazyViewBindingProperty
import ru.renritec.core.delegate.viewbinding.internal.emptyVbCallback
import ru.renritec.rutubeapi.network.request.resource.RtResourceResult
import ru.renritec.rutubecore.R as CoreR

class PlayerRecommendationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // In edit mode the binding is created at once, otherwise on first access
    private val binding: ViewRecomendationBinding by if (isInEditMode) {
        // Inflating here attaches the layout while the property is set up, which is why init skips
        // inflation in edit mode.
        EagerViewBindingProperty<ViewGroup, ViewRecomendationBinding>(
            ViewRecomendationBinding.bind(
                LayoutInflater.from(context).inflate(R.layout.view_recomendation, this, true)
            )
        )
    } else {
        // The lazy binding binds to this view group itself, so the layout must already be inflated
        // into it before the first access.
        LazyViewBindingProperty<ViewGroup, ViewRecomendationBinding>(emptyVbCallback()) { viewGroup ->
            ViewRecomendationBinding.bind(viewGroup)
        }
    }

    /**
     * Declared before the init block so it is already created when init assigns it to the
     * recycler.
     */
    val adapter = RecommendationsAdapter(::onLoadMore)

    init {
        if (!isInEditMode) {
            // Must run before the first binding access below, or the lazy bind would find no child
            // views.
            LayoutInflater.from(context).inflate(R.layout.view_recomendation, this, true)
        }
        binding.vrRecycler.layoutManager =
            FocusFixedLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.vrRecycler.adapter = adapter
        // 42 dp on the left and right of the items, converted to pixels.
        binding.vrRecycler.addItemDecoration(
            SpaceItemDecoration(
                left = dpToPx(42),
                right = dpToPx(42)
            )
        )
        translationY = 0f
        // Starting opacity; setRecyclerAlpha changes it later.
        binding.vrRecycler.alpha = 0.8f
        // Together with clipChildren, lets children and padding areas draw outside their bounds.
        clipToPadding = false
        clipChildren = false
    }

    /**
     * Stays null until a caller sets it; onLoadMore is its only caller.
     */
    var loadMoreListener: (() -> Unit)? = null

    /**
     * When the focused view is the item the layout manager reports as focused, left and right
     * searches return null, so focus finds no target past the row here; up and down go through the
     * normal search.
     */
    override fun focusSearch(focused: View?, direction: Int): View? {
        return if (binding.vrRecycler.layoutManager?.focusedChild != focused) {
            super.focusSearch(focused, direction)
        } else {
            if (listOf(View.FOCUS_LEFT, View.FOCUS_RIGHT).contains(direction)) {
                null
            } else {
                super.focusSearch(focused, direction)
            }
        }
    }

    /**
     * -1 means no scrollTo lookup has run yet, so requestFocusOnLastFocusedItem does nothing.
     */
    var lastScrolledPosition = -1

    /**
     * Example: scrollTo(5) puts item 5 at the start edge with offset 0. If the layout manager is
     * not a LinearLayoutManager, nothing scrolls, but the posted block still runs.
     */
    fun scrollTo(position: Int, focusAfterScroll: Boolean = false) {
        (binding.vrRecycler.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
            position,
            0
        )
        // The 0 ms post runs on a later pass of the main loop, giving the scroll request a chance
        // to lay out item views before the lookup.
        binding.vrRecycler.postDelayed({
            try {
                var view = binding.vrRecycler.layoutManager?.findViewByPosition(position)
                if (view == null) {
                    // The holder lookup takes an adapter position, like the lookup above.
                    view = binding.vrRecycler.findViewHolderForAdapterPosition(position)?.itemView
                }
                // Recorded even when no view was found, so a later refocus tries the same position
                // again.
                lastScrolledPosition = position
                if (focusAfterScroll) {
                    view?.requestFocus()
                }
            } catch (e: Exception) {
                // Errors while scrolling or focusing are ignored
            }
        }, 0L)
    }

    fun setRecommendations(recommendations: List<RtResourceResult>, isPlaylist: Boolean) {
        binding.vrTitle.text = if (isPlaylist) {
            context.getString(CoreR.string.playlist)
        } else {
            context.getString(R.string.view_recommendation_title)
        }
        // Replaces the whole list; the title changes even when the list is empty.
        adapter.setData(recommendations)
    }

    internal fun onLoadMore() {
        loadMoreListener?.invoke()
    }

    fun setIsHeaderSelected(isSelected: Boolean) {
        binding.vrTitle.isSelected = isSelected
    }

    fun setRecyclerAlpha(alpha: Float) {
        binding.vrRecycler.alpha = alpha
    }

    fun focusFirstVisibleChild() {
        // Does nothing when the recycler has no attached children.
        binding.vrRecycler.getChildAt(0)?.requestFocus()
    }

    fun requestFocusOnLastFocusedItem() {
        if (lastScrolledPosition >= 0) {
            scrollTo(lastScrolledPosition, true)
        }
    }
}
