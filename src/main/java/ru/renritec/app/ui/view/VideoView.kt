/*
 * Renders one video feed item as a focusable card and shows how much of that video has been
 * watched. setData fills the thumbnail, title, channel, badges and the hits/date line from the
 * item's resource. It then registers the cell with VideoProgressManager unless the item is live.
 * The manager reads the id and duration saved by setData and pushes the seen fraction into
 * videoProgressChanged. The cell unregisters at the start of each setData and on detach, and
 * registers again on attach only when listensForProgress is set. Focus changes select the wrapper,
 * slide the text block and progress bar down, and switch the title font.
 */
package ru.renritec.app.ui.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible

import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.target

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import ru.renritec.app.R
import ru.renritec.app.RtApp
import ru.renritec.app.databinding.CellVideoBinding
import ru.renritec.app.utils.formatImageUrl
import ru.renritec.app.utils.formatTimestampToAgo
import ru.renritec.app.utils.getDateTime
import ru.renritec.rutubecore.network.style.dpToPx
import ru.renritec.core.delegate.viewbinding.EagerViewBindingProperty
import ru.renritec.core.delegate.viewbinding.LazyViewBindingProperty
import ru.renritec.core.delegate.viewbinding.internal.emptyVbCallback
import ru.renritec.multiplatform.shared.video.progressmanager.manager.VideoProgressListener
import ru.renritec.multiplatform.shared.video.progressmanager.manager.VideoProgressManager
import ru.renritec.multiplatform.shared.video.utils.hitsToStringTv
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.uikit.tv.R as UiKitTvR

class VideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes), VideoProgressListener, KoinComponent {

    /**
     * Id of the bound item, which the progress manager reads through getVideoId; it is null before
     * the first setData and is then reported as an empty string.
     */
    private var currentVideoId: String? = null
    private var currentVideoDuration: Int? = null
    /**
     * Records whether the last bound item takes progress updates, so onAttachedToWindow can
     * register again without a new bind; it is false for live items.
     */
    private var listensForProgress = false

    // In edit mode the binding is created right away, otherwise on first access
    private val binding: CellVideoBinding by (
        if (isInEditMode) {
            EagerViewBindingProperty<ViewGroup, CellVideoBinding>(CellVideoBinding.bind(this))
        } else {
            LazyViewBindingProperty<ViewGroup, CellVideoBinding>(emptyVbCallback()) { viewGroup ->
                CellVideoBinding.bind(viewGroup)
            }
        }
    )

    /**
     * The same injected instance is used for every add and remove, so each registration can be
     * undone.
     */
    val videoProgressManager: VideoProgressManager by inject()

    init {
        RtApp.component.inject(this)
    }

    fun setData(item: DefaultFeedItem) {

        // Drops the registration from the previous bind first, so a reused cell stops receiving
        // progress for its old video while the fields below are replaced.
        videoProgressManager.removeListener(this)

        currentVideoId = item.uniqueId()
        currentVideoDuration = item.resource.videoDuration

        // The progress bar stays hidden until the manager reports a positive seen part.
        binding.cvVideoProgress.isVisible = false
        binding.cvWrapper.scaleOffset = 0f

        val isLive = item.resource.isLivestreamNotNull

        // Paid content is checked first, so a paid live stream shows only the subscription label
        // and no live badge.
        when {
            item.resource.isPaidContent -> {
                binding.subscriptionLabel.isVisible = true
                binding.cvTime.isVisible = false
                binding.cvLive.isVisible = false
            }

            isLive -> {
                binding.subscriptionLabel.isVisible = false
                binding.cvTime.isVisible = false
                binding.cvLive.isVisible = true
            }

            else -> {
                binding.subscriptionLabel.isVisible = false
                binding.cvTime.isVisible = true
                binding.cvLive.isVisible = false
                // This may hide the time label again when the duration is zero or missing.
                setCvTimeText(item)
            }
        }

        val hits = hitsToStringTv(item.resource.hitsNotNull)
        val timeAgo = getDateTime(item.resource.suitablePublicationTs)?.toLong()?.let {
            formatTimestampToAgo(it, context)
        }

        // Live items never show this line, and neither does an item with both parts null;
        // otherwise it shows whichever parts exist.
        if (!isLive && (hits != null || timeAgo != null)) {
            binding.cvHitsDate.isVisible = true
            setupHitsAndDateIcon(hitsCount = hits)
            setupHitsAndDateText(hitsCount = hits, timeAgo = timeAgo)
        } else {
            binding.cvHitsDate.isVisible = false
        }

        val ageLabelText = item.resource.pgRatingLabelText
        if (ageLabelText == null) {
            binding.cvAgeLabel.isVisible = false
        } else {
            binding.cvAgeLabel.isVisible = true
            binding.cvAgeLabel.text = ageLabelText
        }

        if (item.resource.isAdultNotNull) {
            binding.cvAdultLayer.isVisible = true
            // INVISIBLE, unlike GONE, keeps the image's space in the layout, and adult items start
            // no thumbnail request.
            binding.cvImage.visibility = View.INVISIBLE

        } else {
            binding.cvAdultLayer.isVisible = false
            binding.cvImage.isVisible = true
            val imageUrl = item.resource.videoThumbnailUrl
            val request = ImageRequest
                .Builder(binding.cvImage.context)
                .target(binding.cvImage)
                .data(formatImageUrl(imageUrl))
                .build()
            // The load is asynchronous and writes into cvImage when it finishes.
            SingletonImageLoader.get(binding.cvImage.context).enqueue(request)
        }
        binding.cvTitle.text = item.resource.videoTitle
        binding.cvChannel.text = item.resource.authorName
        // Only the end drawable is set; passing null for non-official authors clears any badge
        // left over from a previous item.
        binding.cvChannel.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            if (item.resource.isOfficialNotNull) {
                ContextCompat.getDrawable(context, R.drawable.ic_verification_code)
            } else {
                null
            },
            null
        )

        // Live items stay unregistered here and on later reattachment.
        listensForProgress = !isLive
        if (!isLive) {
            videoProgressManager.addListener(this)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A cell reattached from the list's cache is not bound again, so it registers here too.
        if (listensForProgress) videoProgressManager.addListener(this)
    }

    /**
     * Unregistering before detaching stops the manager from updating a cell that is off screen;
     * onAttachedToWindow restores the registration when needed.
     */
    override fun onDetachedFromWindow() {
        videoProgressManager.removeListener(this)
        super.onDetachedFromWindow()
    }

    override fun videoProgressChanged(seenPart: Float?) {
        // Converts the fraction to a truncated percentage: 0.457 becomes 45.7 and then 45, and
        // null becomes 0.
        val progress = (seenPart?.times(100))?.toInt() ?: 0
        binding.cvVideoProgress.progress = progress
        // The bar shows for any positive fraction, so 0.004 is visible with progress 0.
        binding.cvVideoProgress.isVisible = ((seenPart ?: 0f) > 0f)
    }

    override fun getVideoId(): String {
        return currentVideoId.orEmpty()
    }

    override fun getVideoDuration(): Int {
        return currentVideoDuration ?: 0
    }

    /**
     * The helpers below read isFocused rather than gainFocus, which matches once super has run.
     */
    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        binding.cvWrapper.isSelected = gainFocus
        animateToNewFocusedState(binding.cvTextCont)
        animateToNewFocusedState(binding.cvVideoProgress)
        setupTitleTypefaceInternal()
    }

    private fun setupHitsAndDateIcon(hitsCount: String?) {
        // Resource id 0 clears the start icon, so a date-only line has no hits icon.
        val resId = hitsCount?.let { R.drawable.ic_hits } ?: 0
        binding.cvHitsDate.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0)
    }

    private fun setupHitsAndDateText(hitsCount: String?, timeAgo: String?) {

        binding.cvHitsDate.text = when {
            // At least one part is non-null whenever the caller shows this line; when both are
            // present they are joined by a bullet padded with two spaces on each side.
            hitsCount != null && timeAgo != null -> "$hitsCount  •  $timeAgo"
            hitsCount != null -> hitsCount
            else -> timeAgo
        }
    }

    private fun animateToNewFocusedState(view: View) {
        val useFocusedState = isFocused
        // A focused view moves down by ANIMATION_TRANSLATION dp converted to pixels, and an
        // unfocused one returns to 0; each call animates from the view's current offset.
        val translation = if (useFocusedState) view.dpToPx(ANIMATION_TRANSLATION) else 0
        view
            .animate()
            .translationY(translation.toFloat())
            .setDuration(ANIMATION_DURATION)
            .start()
    }


    private fun setupTitleTypefaceInternal() {
        val baseTypefaceRes = UiKitTvR.font.inter_semibold.takeIf { isFocused }
            ?: UiKitTvR.font.inter_regular
        val titleTypeface = baseTypefaceRes.let { ResourcesCompat.getFont(context, it) }
        binding.cvTitle.paint.typeface = titleTypeface
        // Changing the paint's typeface does not redraw the view by itself, so the redraw is
        // requested here.
        binding.cvTitle.invalidate()
    }

    private fun setCvTimeText(item: DefaultFeedItem) {
        // A missing duration counts as 0, which hides the time label.
        val duration = item.resource.videoDuration ?: 0
        if (duration > 0) {
            binding.cvTime.isVisible = true
            binding.cvTime.text = duration.secToTime()
        } else {
            binding.cvTime.isVisible = false
        }
    }

    companion object {
        /**
         * Duration of the focus slide, in milliseconds.
         */
        private const val ANIMATION_DURATION: Long = 120L
        /**
         * Slide distance in dp, converted to pixels per view by dpToPx.
         */
        private const val ANIMATION_TRANSLATION: Int = 4
    }
}
