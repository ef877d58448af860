/*
 * Shows one playlist as a cell: thumbnail, video count, title, channel name with a verification
 * icon for official channels, and a relative creation time. setData pushes each Playlist field
 * into the views of a CellPlaylistBinding through small private setters. While the view is
 * attached, a global focus listener marks cpWrapper as selected only while this view itself holds
 * focus.
 */
package ru.renritec.app.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.target.ImageViewTarget
import ru.renritec.app.R
import ru.renritec.app.databinding.CellPlaylistBinding
import ru.renritec.app.utils.formatImageUrl
import ru.renritec.app.utils.formatTimestampToAgo
import ru.renritec.app.utils.getDateTime
import ru.renritec.core.delegate.viewbinding.EagerViewBindingProperty
import ru.renritec.core.delegate.viewbinding.LazyViewBindingProperty
import ru.renritec.core.delegate.viewbinding.ViewBindingProperty
import ru.renritec.core.delegate.viewbinding.internal.emptyVbCallback
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.RenritecImageSize
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.configureRenritecImageUrl
import ru.renritec.rutubeapi.network.request.playlist.Playlist

class PlaylistView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr, defStyleRes) {

    /**
     * In the layout editor the binding is created right away from this view. At runtime the lazy
     * delegate is given the bind function to apply later.
     */
    private val bindingDelegate: ViewBindingProperty<PlaylistView, CellPlaylistBinding> =
        if (isInEditMode) {
            EagerViewBindingProperty(CellPlaylistBinding.bind(this))
        } else {
            LazyViewBindingProperty(emptyVbCallback(), CellPlaylistBinding::bind)
        }

    private val binding: CellPlaylistBinding by bindingDelegate

    /**
     * Fires for every focus change in the window. Selection is true only when the focus lands on
     * this exact view, not on a child, so moving focus anywhere else clears it.
     */
    private val focusListener = ViewTreeObserver.OnGlobalFocusChangeListener { _, newFocus ->
        binding.cpWrapper.isSelected = newFocus == this
    }

    private fun setThumbnail(thumbnailUrl: String?) {
        val cpImage: ImageView = binding.cpImage
        val url = formatImageUrl(thumbnailUrl)
        // The loader is the process-wide Coil singleton taken from the image's context.
        val loader: ImageLoader = SingletonImageLoader.get(cpImage.context)
        // A blank URL is loaded as no data
        val data = if (url.isNullOrBlank()) null else configureRenritecImageUrl(url, RenritecImageSize.M)
        loader.enqueue(
            ImageRequest.Builder(cpImage.context)
                .data(data)
                .target(ImageViewTarget(cpImage))
                .build()
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The listener is registered only while attached, so a detached cell gets no focus
        // callbacks.
        viewTreeObserver.addOnGlobalFocusChangeListener(focusListener)
    }

    override fun onDetachedFromWindow() {
        // Removed before super so it comes off the same observer it was added to while still
        // attached.
        viewTreeObserver.removeOnGlobalFocusChangeListener(focusListener)
        super.onDetachedFromWindow()
    }

    fun setData(item: Playlist) {
        setThumbnail(item.thumbnailUrl)

        setVideoCount(item.videosCount)
        setTitle(item.title)
        setChannel(item.author?.name, item.isOfficial)
        setTimeAgo(item.createdTs)
    }

    private fun setVideoCount(videoCount: Long) {
        binding.cpVideoCount.text = videoCount.toString()
    }

    private fun setTitle(title: String?) {
        binding.cpTitle.text = title
    }

    private fun setChannel(channelName: String?, isOfficial: Boolean) {
        // A null icon removes a verification drawable left by an earlier setData call on this
        // view.
        val icon = if (isOfficial) ContextCompat.getDrawable(
            context,
            R.drawable.ic_verification_code
        ) else null
        binding.cpChannel.text = channelName
        // The icon is placed at the end (right) of the channel text.
        binding.cpChannel.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null)
    }

    private fun setTimeAgo(createdTimestamp: String?) {
        // Parses the timestamp, converts it to Long and formats it as an "ago" string. A null at
        // any step hides the date.
        val diffTs = getDateTime(createdTimestamp)?.toLong()?.let { formatTimestampToAgo(it, context) }
        if (diffTs == null) {
            binding.cpDate.visibility = View.GONE
            return
        }
        // Visibility is restored because an earlier item may have hidden the date.
        binding.cpDate.visibility = View.VISIBLE
        binding.cpDate.text = diffTs
    }
}
