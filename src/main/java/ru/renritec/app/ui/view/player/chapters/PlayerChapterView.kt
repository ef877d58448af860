package ru.renritec.app.ui.view.player.chapters

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The chapters strip above the seek bar: a horizontal row of chapter banners that keeps the
 * current chapter's banner under its place on the seek bar.
 */
class PlayerChapterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private val chaptersAdapter = ChapterBannersAdapter()
    private var centerPositionXCallback: ((ChapterBanner) -> Int)? = null
    private val scrollWork = mutableListOf<Runnable>()

    init {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        adapter = chaptersAdapter
        clipToPadding = false
        clipChildren = false
    }

    fun setChapters(chapters: List<ChapterBanner>) = chaptersAdapter.submitList(chapters)

    fun clear() = chaptersAdapter.submitList(emptyList())

    fun setItemClickListener(listener: (ChapterBanner) -> Unit) = chaptersAdapter.setItemClickListener(listener)

    fun setOnGetChapterStartTimeListener(listener: (time: Float) -> Long) =
        chaptersAdapter.setOnGetChapterStartTimeListener(listener)

    fun setChapterCenterScreenPositionXCallback(callback: (ChapterBanner) -> Int) {
        centerPositionXCallback = callback
    }

    /**
     * The banner of the chapter starting at start, scrolled under its place; null when the strip
     * holds no such chapter or its banner is not laid out yet.
     */
    fun getInitFocusedBanner(start: Float): View? {
        val position = chaptersAdapter.currentList.indexOfFirst { it.start == start }
        if (position < 0) return null
        scrollToPosition(position)
        return layoutManager?.findViewByPosition(position)
            ?: getChildAt(0)?.takeIf { getChildAdapterPosition(it) == position }
    }

    fun getChapterBannerByView(view: View): ChapterBanner? {
        val itemView = findContainingItemView(view) ?: return null
        val position = getChildAdapterPosition(itemView)
        return chaptersAdapter.currentList.getOrNull(position)
    }

    fun scrollToCurrentChapter(banner: ChapterBanner) {
        val position = chaptersAdapter.currentList.indexOfFirst { it.start == banner.start }
        if (position < 0) return
        cancelWork()
        val work = Runnable {
            val itemWidth = getChildAt(0)?.width ?: 0
            val centerX = centerPositionXCallback?.invoke(banner) ?: (width / 2)
            (layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, centerX - itemWidth / 2)
        }
        scrollWork.add(work)
        post(work)
    }

    fun cancelWork() {
        scrollWork.forEach { removeCallbacks(it) }
        scrollWork.clear()
    }
}
