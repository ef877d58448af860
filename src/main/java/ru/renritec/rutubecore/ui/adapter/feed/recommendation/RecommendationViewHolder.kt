/*
 * Shows a recommended video as a feed card: a 16:9 cover, title, author, views, age, duration,
 * progress and a more button. It implements VideoResourceView, so the presenter pushes each field
 * in through the setters and each setter writes only to its own binding views. The cover is loaded
 * through Coil's singleton loader from a URL built for size M, with rounded corners. A click on
 * the more button goes to VideoResourcePresenter.onMoreClick, which can call back into
 * openMoreDialog to build a PlaylistSubmenu.
 */
package ru.renritec.rutubecore.ui.adapter.feed.recommendation

import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.target.ImageViewTarget
import ru.renritec.analytics.core.ContentType
import ru.renritec.coil.extensions.roundedCorners
import ru.renritec.core.delegate.viewbinding.LazyViewBindingProperty
import ru.renritec.core.utils.formatTimeForPlayer
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.RenritecImageSize
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.configureRenritecImageUrl
import ru.renritec.multiplatform.shared.managers.favourites.legacy.PlaylistableState
import ru.renritec.rutubeapi.network.utils.toPx
import ru.renritec.rutubecore.analytics.interfaces.IProvideSourceName
import ru.renritec.rutubecore.databinding.CellRecommendationFeedInlineBinding
import ru.renritec.rutubecore.ui.adapter.feed.video.VideoResourcePresenter
import ru.renritec.rutubecore.ui.adapter.feed.video.VideoResourceView
import ru.renritec.rutubecore.ui.fragment.submenu.PlaylistSubmenu
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.utils.formatTimestampToAgo
import ru.renritec.rutubecore.utils.px

open class RecommendationViewHolder(view: View) :
    BaseResourceHolder(view), VideoResourceView {

    val binding: CellRecommendationFeedInlineBinding by LazyViewBindingProperty { viewHolder: RecyclerView.ViewHolder ->
        CellRecommendationFeedInlineBinding.bind(viewHolder.itemView)
    }

    /**
     * Last author text and official flag given to setAuthor.
     */
    private var authorString: String? = null

    private var isOfficial: Boolean = false

    init {
        binding.cvfMore.run {
            setOnClickListener {
                (presenter as? VideoResourcePresenter)?.onMoreClick()
            }
            // Keeps the more button from taking the pressed state of the whole card when the card
            // itself is pressed.
            isDuplicateParentStateEnabled = false
        }
    }

    override fun setImageHeight(height: Int) = with(binding) {
        // The width follows a 16:9 ratio and is truncated to Int: a height of 90 px gives 160 px,
        // and 100 px gives 177.
        val newHeight = height.toPx()
        cvfImage.layoutParams.height = newHeight
        cvfImage.layoutParams.width = (newHeight * 16f / 9f).toInt()
        // Changing layoutParams fields in place does not trigger a new layout pass, so one is
        // requested here.
        cvfImage.requestLayout()
    }

    override fun setImageUrl(url: String?) {
        with(binding.cvfImage) {
            // Clears the image first so a recycled holder does not keep showing the previous
            // video's cover while the new one loads.
            setImageDrawable(null)
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        val imageSize = RenritecImageSize.M
        val imageLoader = SingletonImageLoader.get(binding.cvfImage.context)
        val target = ImageViewTarget(binding.cvfImage)
        // A null or blank URL becomes null request data, so no sized URL is built from it.
        val imageUrlWebP = when {
            url.isNullOrBlank() -> null
            else -> url.configureRenritecImageUrl(imageSize)
        }

        val builder = ImageRequest.Builder(binding.cvfImage.context)
            .data(imageUrlWebP)
        builder.roundedCorners(10f.px)
        // The load runs asynchronously, and the result goes straight into cvfImage through the
        // ImageViewTarget.
        imageLoader.enqueue(builder.target(target).build())
    }

    override fun setTitle(title: String?) {
        binding.cvfTitle.text = title
    }

    override fun setAuthor(authorString: String?, isOfficial: Boolean) = with(binding) {
        this@RecommendationViewHolder.isOfficial = isOfficial
        this@RecommendationViewHolder.authorString = authorString
        author.text = authorString
        // The verify icon needs both the official flag and visible author text, so an official
        // video with an empty author shows neither.
        author.isVisible = !authorString.isNullOrEmpty()
        verifyIcon.isVisible = isOfficial && author.isVisible
    }

    override fun setDetails(hits: Long, createdTs: Long, isLive: Boolean) = with(binding) {
        // Live videos never show hits. For other videos, hits show only when the presenter returns
        // true, so a null presenter hides them.
        hitsView.setHits(hits, if (isLive) false else presenter?.isHitsVisible() == true)
        cvfDetails.text = formatTimestampToAgo(createdTs, itemView.context)
    }

    override fun setAge(age: Int?) {
        // An age of 18 becomes "18+", and null hides the label.
        binding.cvfAge.text = age?.let { "$it+" }
        binding.cvfAge.isVisible = age != null
    }

    override fun setDuration(seconds: Long) {
        // The seconds are converted to milliseconds before formatting.
        binding.cvfDuration.text = (seconds * 1000).formatTimeForPlayer()
    }

    override fun hideDuration() {
        binding.cvfDuration.isVisible = false
    }

    override fun showDuration() {
        binding.cvfDuration.isVisible = true
    }

    override fun setMoreVisibility(visible: Boolean) {
        binding.cvfMore.isVisible = visible
    }

    override fun setIsAdultWarning(adultWarning: Boolean) {
        binding.isAdultLayer.isVisible = adultWarning
    }

    override fun setDetailsVisibility(visible: Boolean) {
        binding.cvfDetails.isVisible = visible
    }

    override fun setLiveMarkVisibility(visible: Boolean) {
        binding.cvfLiveMark.isVisible = visible
    }

    override fun setPaidMarkVisibility(visible: Boolean) {
    }

    override fun viewForStartRect(): View = binding.cvfImage


    /**
     * Holds the last submenu built by openMoreDialog, and each new call replaces it.
     */
    private var currentPopup: PlaylistSubmenu? = null

    override fun openMoreDialog(
        videoId: String,
        author: String?,
        authorId: String?,
        title: String?,
        position: Int?,
        shelveId: String?,
        contentType: ContentType
    ) {
        // sourceFrom is null when the parent presenter does not implement IProvideSourceName.
        val sourceScreen = presenter?.parentPresenter?.parentScreenSlug
        val parentAccessSource = (presenter?.parentPresenter as? IProvideSourceName)?.sourceFrom
        // No submenu is built, and currentPopup stays unchanged, when there is no root presenter.
        presenter?.rootPresenter?.let { moreMenuPresenter ->
            currentPopup = PlaylistSubmenu(
                rootPresenter = moreMenuPresenter,
                videoId = videoId,
                authorId = authorId,
                sourceFrom = parentAccessSource,
                view = binding.cvfMore,
                screenSlug = sourceScreen,
                position = position,
                shelveId = shelveId,
                contentType = contentType,
            )
        }
    }

    override fun setState(state: PlaylistableState) {
        binding.cvfMore.setState(state = state)
    }

    override fun setVideoProgress(seenPart: Float?) {
        with(binding) {
            if (seenPart == null) {
                // Null only hides the bar and leaves the previous seenPercent in place.
                // hideProgress relies on this path.
                cvfProgress.isVisible = false
                return
            }
            cvfProgress.seenPercent = seenPart
            cvfProgress.isVisible = true
        }
    }

    override fun hideProgress() {
        setVideoProgress(null)
    }

    override fun setAvatar(imageUrl: String?, siteUrl: String?) {
    }
}
