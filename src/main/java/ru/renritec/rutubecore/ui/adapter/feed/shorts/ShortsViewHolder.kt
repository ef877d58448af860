/*
 * Fills a shorts feed cell from the ShortsView setters, which are called by the holder's
 * presenter. Every setter writes straight into the view binding. Empty strings, negative
 * timestamps and null or blank image URLs hide a label or fall back to a default instead of
 * showing a bad value. The options button forwards its clicks only when the presenter is a
 * ShortsPresenter.
 */
package ru.renritec.rutubecore.ui.adapter.feed.shorts

import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.fallback
import coil3.target.ImageViewTarget
import ru.renritec.core.utils.formatTimeForPlayer
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.RenritecImageSize
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.configureRenritecImageUrl
import ru.renritec.multiplatform.shared.managers.favourites.legacy.PlaylistableState
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.databinding.CellShortsBinding
import ru.renritec.rutubecore.model.feeditems.ShortsFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.utils.formatTimestampToAgo

/**
 * ViewHolder для отображения контента Shorts
 */
internal class ShortsViewHolder(view: View) : BaseResourceHolder(view), ShortsView {

    /**
     * Bound once to the view passed in, so all setters update the same cell.
     */
    val binding = CellShortsBinding.bind(view)

    override fun setTitle(str: String) {
        binding.title.text = str
    }

    override fun setChannelName(channelName: String, isOfficial: Boolean) {
        with(binding.channelName) {
            text = channelName
        }

        // The verify icon is shown only for official channels.
        binding.verifyIcon.isVisible = isOfficial
    }

    override fun setAgeInfo(ageInfo: String) {
        // An empty age string hides the label, so the cell shows no blank gap.
        if (ageInfo.isNotEmpty()) {
            with(binding.age) {
                isVisible = true
                text = ageInfo
            }
        } else {
            binding.age.isVisible = false
        }
    }

    override fun setDuration(duration: Int?) {
        // The value is multiplied by 1000 before formatting, so 75 becomes 75000. A null duration
        // skips the block and leaves the label as it was.
        duration?.toLong()?.let {
            with(binding.durationTv) {
                isVisible = true
                text = (it * 1000).formatTimeForPlayer()
            }
        }
    }

    override fun setupOptions() = with(binding.optionsMenu) {
        isVisible = true
        // The button itself is passed to the presenter. Any presenter that is not a
        // ShortsPresenter makes the click do nothing.
        setOnClickListener { (presenter as? ShortsPresenter)?.showOptionsDialog(this) }
    }

    override fun setOptionsState(state: PlaylistableState) {
        binding.optionsMenu.setState(state)
    }

    override fun setCreatedTs(createdTs: Long) {
        // Zero and positive timestamps are shown through formatTimestampToAgo, and negative ones
        // hide the date.
        if (createdTs >= 0) {
            binding.pubDate.isVisible = true
            binding.pubDate.text = formatTimestampToAgo(createdTs, itemView.context)
        } else {
            binding.pubDate.isVisible = false
        }
    }

    override fun setHits(hits: Long) {
        binding.hitsView.setHits(hits, true)
    }

    override fun setIsAdultWarning(visible: Boolean) {
        binding.isAdultLayer.isVisible = visible
    }

    override fun setImageUrl(url: String?, orientation: ShortsFeedItem.ImageOrientation) {
        // Vertical images fill the view and are cropped. Any other orientation is scaled to fit
        // inside the view without cropping.
        binding.image.scaleType = if (orientation == ShortsFeedItem.ImageOrientation.VERTICAL) {
            ImageView.ScaleType.CENTER_CROP
        } else {
            ImageView.ScaleType.CENTER_INSIDE
        }
        val coilLoader = SingletonImageLoader.get(binding.image.context)
        val target =
            ImageViewTarget(view = binding.image)
        val coilRequest = ImageRequest.Builder(context = binding.image.context)
            .data(url.takeIf { !it.isNullOrBlank() }?.let { configureRenritecImageUrl(it, RenritecImageSize.M) })
            .fallback(R.drawable.background_round_corners_10)
            .target(target = target)
            .build()
        // Loading runs asynchronously, and the target sets the result on the image view.
        coilLoader.enqueue(coilRequest)
    }

    override fun setImageHeight(height: Int) {
        // ignore
    }

}
