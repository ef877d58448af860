/*
 * Shows a list of video chapters as banners, each with a rounded image, a name and a start time
 * that appears only on highlighted items. The list binds each cell through ChapterViewHolder,
 * which loads the image with Coil and attaches click and focus handlers. On focus, the image
 * scales up, the texts shift down, the name turns white and the start time is filled in. The time
 * text comes from a caller-supplied callback, and setAsCurrent applies the same highlight without
 * animation. The callbacks are stored in adapter fields and read when an event fires, so they can
 * be set before or after items are bound.
 */
package ru.renritec.app.ui.view.player.chapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.target.ImageViewTarget
import ru.renritec.app.R.drawable
import ru.renritec.app.R
import ru.renritec.app.R.layout
import ru.renritec.app.utils.extensions.millisToHourMinSec
import ru.renritec.coil.extensions.commonPlaceholder
import ru.renritec.coil.extensions.roundedCorners
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.RenritecImageSize
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.configureRenritecImageUrl
import ru.renritec.rutubecore.utils.getPx
import ru.renritec.uikit.tv.R.color

internal class ChapterBannersAdapter :
    ListAdapter<ChapterBanner, ChapterBannersAdapter.ChapterViewHolder>(DiffCallBack) {

    /**
     * Callbacks are invoked with safe calls, so an event fired before a listener is set is
     * silently ignored.
     */
    private var onItemClick: ((ChapterBanner) -> Unit)? = null
    private var onItemFocused: ((item: ChapterBanner, hasFocus: Boolean) -> Unit)? = null

    /**
     * Converts a chapter's Float start into milliseconds; while this is unset, no start time is
     * ever shown.
     */
    private var onGetChapterStartTime: ((time: Float) -> Long)? = null

    fun setItemClickListener(listener: (ChapterBanner) -> Unit) {
        onItemClick = listener
    }

    fun setItemFocusedListener(listener: (item: ChapterBanner, hasFocus: Boolean) -> Unit) {
        onItemFocused = listener
    }

    fun setOnGetChapterStartTimeListener(listener: (time: Float) -> Long) {
        onGetChapterStartTime = listener
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ChapterViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(layout.cell_chapter, parent, false)
        return ChapterViewHolder(view)
    }

    override fun onBindViewHolder(holder: ChapterViewHolder, position: Int) {
        getItem(position)?.let { item -> holder.bind(item) }
    }

    internal inner class ChapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: ChapterBanner) {
            itemView.apply {
                findViewById<TextView>(R.id.ccName).apply {
                    text = item.name
                    // Bind resets the name colour to grey and clears the time because holders are
                    // recycled, and a reused cell could still look focused or current.
                    setTextColor(getNameTextColor(context, false))
                }
                findViewById<TextView>(R.id.ccTime).text = ""

                findViewById<ImageView>(R.id.ccImage).let { view ->
                    view.scaleType = ImageView.ScaleType.CENTER_CROP
                    val imageLoader: ImageLoader = SingletonImageLoader.get(view.context)
                    // A blank url is treated as no image, so only the placeholder is shown
                    val url = item.url?.let { url ->
                        if (url.isBlank()) null else url.configureRenritecImageUrl(RenritecImageSize.M)
                    }
                    val request = ImageRequest.Builder(view.context)
                        .data(url)
                        .apply {
                            // getPx converts the 6-unit radius to pixels, so the corner rounding
                            // scales with screen density.
                            roundedCorners(radius = getPx(6f))
                            commonPlaceholder(drawable.bg_black_rounded_6)
                        }
                        .target(ImageViewTarget(view))
                        .build()
                    imageLoader.enqueue(request)
                }
                setOnClickListener { onItemClick?.invoke(item) }
                // Focus gain scales the image from 1 to 1.1 over 150 ms and moves both texts down
                // by 5 units converted to pixels. Focus loss animates them back to scale 1 and
                // offset 0.
                setOnFocusChangeListener { _, hasFocus ->
                    val scale = if (hasFocus) FOCUSED_SCALE else DEFAULT_SCALE
                    val translation = if (hasFocus) getPx(FOCUSED_TRANSLATION) else DEFAULT_TRANSLATION
                    findViewById<ImageView>(R.id.ccImage).animate().apply {
                        duration = SELECTION_ANIM_DURATION
                        scaleX(scale)
                        scaleY(scale)
                    }.start()
                    findViewById<TextView>(R.id.ccName).apply {
                        setTextColor(getNameTextColor(this@apply.context, isMain = hasFocus))
                    }
                    findViewById<TextView>(R.id.ccTime).apply {
                        // isHandled stays false when the item is unfocused, when no start-time
                        // callback is set, or when formatting yields null; in each case the time
                        // text is cleared.
                        var isHandled = false
                        if (hasFocus) {
                            onGetChapterStartTime?.invoke(item.start)?.millisToHourMinSec()?.let {
                                text = it.normalizedTime()
                                isHandled = true
                            }
                        }
                        if (isHandled.not()) {
                            text = ""
                        }
                    }
                    findViewById<TextView>(R.id.ccName).animate()
                        .translationY(translation)
                        .setDuration(SELECTION_ANIM_DURATION)
                        .start()
                    findViewById<TextView>(R.id.ccTime).animate()
                        .translationY(translation)
                        .setDuration(SELECTION_ANIM_DURATION)
                        .start()
                    // The external focus listener runs after the cell's own visual changes have
                    // been started.
                    onItemFocused?.invoke(item, hasFocus)
                }
            }
        }

        /**
         * Highlights or un-highlights a cell without animation, using the same colour and time
         * rules as focus. For the time, a null at any step of the chain falls back to an empty
         * string.
         */
        fun setAsCurrent(item: ChapterBanner, isCurrent: Boolean) {
            itemView.apply {
                findViewById<TextView>(R.id.ccName).apply {
                    setTextColor(getNameTextColor(context, isMain = isCurrent))
                }
                findViewById<TextView>(R.id.ccTime).apply {
                    text = if (isCurrent) {
                        onGetChapterStartTime?.invoke(item.start)?.millisToHourMinSec()
                            ?.normalizedTime().orEmpty()
                    } else {
                        ""
                    }
                }
            }
        }

        /**
         * Returns white for a focused or current item and grey_50 otherwise.
         */
        private fun getNameTextColor(context: Context, isMain: Boolean): Int {
            return ContextCompat.getColor(
                context,
                if (isMain) {
                    color.white
                } else {
                    color.grey_50
                }
            )
        }

        /**
         * Joins hours, minutes and seconds with colons and drops the hours part only when it
         * equals "00". For example, ("00","05","30") gives "05:30", ("01","05","30") gives
         * "01:05:30", and a null triple gives "".
         */
        private fun Triple<String, String, String>?.normalizedTime(): String {
           return this?.let { triple ->
                buildString {
                    val hours = triple.first
                    // This is a string comparison, so only the exact text "00" is hidden; any
                    // other spelling of zero hours is still printed.
                    if (hours != ZERO_HOURS) {
                        append(hours)
                        append(":")
                    }
                    append(triple.second)
                    append(":")
                    append(triple.third)
                }
            }.orEmpty()
        }

    }

    object DiffCallBack : DiffUtil.ItemCallback<ChapterBanner>() {
        override fun areItemsTheSame(oldItem: ChapterBanner, newItem: ChapterBanner): Boolean {
            // Items are identified by start alone, so two chapters with equal start values are
            // treated as the same row by DiffUtil.
            return oldItem.start == newItem.start
        }

        /**
         * Content changes are detected with ChapterBanner's equals, which decides whether a
         * matched row is rebound.
         */
        override fun areContentsTheSame(oldItem: ChapterBanner, newItem: ChapterBanner): Boolean = (oldItem == newItem)
    }

    companion object {
        /**
         * Resting and focused values for the image scale and text offset. FOCUSED_TRANSLATION is
         * in dp-like units passed through getPx, and the duration is in milliseconds.
         */
        private const val DEFAULT_SCALE = 1f
        private const val FOCUSED_SCALE = 1.1f
        private const val DEFAULT_TRANSLATION = 0f
        private const val FOCUSED_TRANSLATION = 5f
        private const val SELECTION_ANIM_DURATION = 150L
        private const val ZERO_HOURS = "00"
    }
}
