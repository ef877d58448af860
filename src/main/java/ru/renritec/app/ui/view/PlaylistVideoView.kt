/*
 * A list cell for a TV screen that shows one feed video: its preview, its duration or live badge,
 * its hits and date, its age labels and how much of it was watched. setData fills the views from a
 * DefaultFeedItem and, for items that are not live, registers the cell with VideoProgressManager,
 * which later calls videoProgressChanged. The manager identifies the bound video through
 * getVideoId and getVideoDuration, which read the id and duration that setData stored. Attaching
 * to a window adds a window-wide focus listener and registers the cell again if needed; detaching
 * removes both. Focus on the cell marks it selected, shifts the progress bar and switches the
 * title font.
 */
package ru.renritec.app.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible

import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.target.ImageViewTarget

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import ru.renritec.app.R
import ru.renritec.app.RtApp
import ru.renritec.app.databinding.CellPlaylistVideoBinding
import ru.renritec.app.utils.formatImageUrl
import ru.renritec.app.utils.formatTimestampToAgo
import ru.renritec.app.utils.getDateTime
import ru.renritec.core.delegate.viewbinding.EagerViewBindingProperty
import ru.renritec.core.delegate.viewbinding.LazyViewBindingProperty
import ru.renritec.core.delegate.viewbinding.ViewBindingProperty
import ru.renritec.core.delegate.viewbinding.internal.emptyVbCallback
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.RenritecImageSize
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.configureRenritecImageUrl
import ru.renritec.multiplatform.shared.video.progressmanager.manager.VideoProgressListener
import ru.renritec.multiplatform.shared.video.progressmanager.manager.VideoProgressManager
import ru.renritec.multiplatform.shared.video.utils.hitsToStringTv
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.uikit.tv.R as UikitR

class PlaylistVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes),
    VideoProgressListener,
    KoinComponent {

    companion object {
        private const val ANIMATION_DURATION = 120L
        private const val ANIMATION_TRANSLATION = 4
    }

    /**
     * Resolved lazily through Koin on first access and shared by setData and the attach and detach
     * callbacks.
     */
    val videoProgressManager: VideoProgressManager by inject()
    /**
     * Stored by setData so the manager's queries describe the item now shown; while nothing is
     * bound they read as an empty string and 0.
     */
    private var currentVideoId: String? = null
    private var currentVideoDuration: Int? = null
    /**
     * True only after a non-live item was bound, and kept across detach so that a reattach can
     * register again.
     */
    private var listensForProgress = false

    /**
     * In the layout editor the binding is built at once; at runtime it is created on its first
     * use.
     */
    private val bindingProperty: ViewBindingProperty<ViewGroup,
            CellPlaylistVideoBinding> = if (isInEditMode) {
        EagerViewBindingProperty(
            CellPlaylistVideoBinding.bind(this),
        )
    } else {
        LazyViewBindingProperty(
            emptyVbCallback(),
            CellPlaylistVideoBinding::bind,
        )
    }
    private val binding: CellPlaylistVideoBinding by bindingProperty

    /**
     * Runs for every focus change in the window, so focus moving anywhere else clears the
     * selection of this cell.
     */
    private val focusListener = ViewTreeObserver.OnGlobalFocusChangeListener { _, newFocus ->
        val isRootViewSelected = newFocus == this
        binding.cpvWrapper.isSelected = isRootViewSelected
        moveProgress(isRootViewSelected)
        setupTitleTextStyle(isRootViewSelected)
    }

    init {
        RtApp.component.inject(this)
    }

    fun setData(item: DefaultFeedItem) = with(binding) {
        // Unregisters before rebinding so that progress for the previous item cannot reach this
        // cell and a second registration does not pile up.
        videoProgressManager.removeListener(this@PlaylistVideoView)
        currentVideoId = item.uniqueId()
        currentVideoDuration = item.resource.videoDuration

        // Reset because a reused cell may still show the last item's state; only progress
        // callbacks show these again.
        cpvVideoProgress.isVisible = false
        cpvViewedLabel.isVisible = false
        cpvWrapper.scaleOffset = 0f

        val isInLiveScreen = item.resource.isLivestreamNotNull
        cpvLive.isVisible = isInLiveScreen
        cpvTime.isVisible = !isInLiveScreen
        if (!isInLiveScreen) {
            // A missing duration is shown as 0 seconds.
            cpvTime.text = (item.resource.videoDuration?.toInt() ?: 0).secToTime()
        }
        val hitsCount =
            hitsToStringTv(item.resource.hitsNotNull)
        val date = getDateTime(item.resource.suitablePublicationTs)?.let {
            formatTimestampToAgo(
                ts = it.toLong(),
                context = context
            )
        }


        // The row appears only for items that are not live and have at least a hit count or a
        // date.
        if (!isInLiveScreen && (hitsCount != null || date != null)) {
            cpvHitsDate.isVisible = true
            setupHitsAndDateIcon(hitsCount)
            setupHitsAndDateText(hitsCount, date)
        } else {
            cpvHitsDate.isVisible = false
        }

        val ageLabel = item.resource.pgRatingLabelText

        cpvAgeLabel.isVisible = ageLabel != null
        cpvAgeLabel.text = ageLabel

        // Adult items get an overlay with their own duration and age text, and no thumbnail is
        // requested for them.
        if (item.resource.isAdultNotNull) {
            cpvAdultLayer.isVisible = true
            item.resource.videoDuration?.let { duration ->
                cpvTimeAdult.text = duration.toInt().secToTime()
            }
            cpvAgeLabelAdult.text = context.getString(R.string.plus_18)
        } else {
            cpvAdultLayer.isVisible = false
            cpvPreviewImage.apply {
                val url = formatImageUrl(item.resource.videoThumbnailUrl)
                SingletonImageLoader.get(context).enqueue(
                    ImageRequest.Builder(context)
                        .data(
                            if (url.isNullOrBlank()) null
                            else url.configureRenritecImageUrl(RenritecImageSize.M)
                        )
                        .target(ImageViewTarget(this))
                        .build()
                )
            }
        }
        cpvTitle.text = item.resource.videoTitle

        listensForProgress = !isInLiveScreen
        if (!isInLiveScreen) {
            videoProgressManager.addListener(this@PlaylistVideoView)
        }
    }

    override fun getVideoId(): String = currentVideoId.orEmpty()
    override fun getVideoDuration(): Int = currentVideoDuration ?: 0

    /**
     * Null hides the bar; 95 or more shows the viewed label and leaves the bar untouched; any
     * other value sets the bar to seenPart times 100, truncated, so 0.427 gives 42.
     */
    override fun videoProgressChanged(seenPart: Float?) {
        if (seenPart == null) {
            binding.cpvVideoProgress.isVisible = false
        } else if (seenPart >= 95f) {
            binding.cpvViewedLabel.isVisible = true
        } else {
            // Posting with no delay runs the update later on the view's message queue, and any
            // exception it throws is ignored.
            binding.cpvVideoProgress.postDelayed({
                try {
                    binding.cpvVideoProgress.isVisible = true
                    binding.cpvVideoProgress.progress = (seenPart * 100).toInt()
                } catch (e: Exception) {
                }
            }, 0)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A reattached cell that keeps its data is not bound again, so it registers here as well.
        viewTreeObserver.addOnGlobalFocusChangeListener(focusListener)
        // A view reattached from the list's cache is not bound again, so it registers here too.
        if (listensForProgress) videoProgressManager.addListener(this)
    }

    override fun onDetachedFromWindow() {
        // Stops focus and progress updates while the cell is off screen; listensForProgress is
        // left as it is for the next attach.
        viewTreeObserver.removeOnGlobalFocusChangeListener(focusListener)
        videoProgressManager.removeListener(this)
        super.onDetachedFromWindow()
    }

    private fun setupHitsAndDateIcon(hitsCount: String?) {
        // The hits icon is shown only when there is a hit count; 0 leaves the slot empty.
        binding.cpvHitsDate.setCompoundDrawablesWithIntrinsicBounds(
            hitsCount?.let { R.drawable.ic_hits } ?: 0,
            0,
            0,
            0
        )
    }

    private fun setupHitsAndDateText(hitsCount: String?, timeAgo: String?) {
        // Joins both parts with a spaced dot, for example "A" and "B" become "A  •  B".
        binding.cpvHitsDate.text = when {
            hitsCount == null && timeAgo == null -> null
            hitsCount == null -> timeAgo
            timeAgo == null -> hitsCount
            else -> "$hitsCount  •  $timeAgo"
        }
    }

    private fun moveProgress(isRootViewSelected: Boolean) {
        // A selected cell moves the bar down by ANIMATION_TRANSLATION passed through px, and an
        // unselected one moves it back to 0, each over 120 ms.
        val verticalTranslation = (if (isRootViewSelected) ANIMATION_TRANSLATION else 0).px
        binding.cpvVideoProgress.animate().apply {
            duration = ANIMATION_DURATION
            translationY(verticalTranslation.toFloat())
            start()
        }
    }

    @SuppressLint("PrivateResource")
    private fun setupTitleTextStyle(isRootViewSelected: Boolean) {
        // The title is semibold while the cell has focus and regular otherwise.
        val style = if (isRootViewSelected) UikitR.font.inter_semibold else null
        binding.cpvTitle.typeface = ResourcesCompat.getFont(
            context,
            style ?: UikitR.font.inter_regular
        )
    }
}
