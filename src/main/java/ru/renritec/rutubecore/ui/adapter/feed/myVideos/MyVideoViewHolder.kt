/*
 * Binds one list cell for an uploaded video, switching its layout between the uploading,
 * processing, moderation, published and denied states. A presenter pushes data through the
 * MyVideoResourceView callbacks. The state callback picks one of four visibility helpers and then
 * tints and labels the status badge. Every view is reached through the lazily bound binding, and
 * clicks go back to the presenter only when it is a MyVideoResourcePresenter. The remove dialog
 * sends the user's yes or no back to that same presenter.
 */
package ru.renritec.rutubecore.ui.adapter.feed.myVideos

import android.net.Uri
import android.view.View
import androidx.core.view.doOnLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.target.ImageViewTarget
import ru.renritec.coil.transformations.fitScaleIfVertical
import ru.renritec.core.delegate.viewbinding.LazyViewBindingProperty
import ru.renritec.core.utils.formatTimeForPlayer
import ru.renritec.core.utils.dpToPx as dpToPxViewUtils
import ru.renritec.multiplatform.core.resources.ResourcesProvider
import ru.renritec.multiplatform.shared.managers.favourites.legacy.PlaylistableState
import ru.renritec.multiplatform.shared.video.utils.hitsToFullString
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.databinding.UploadVideoUploadingCellBinding
import ru.renritec.rutubecore.network.style.dpToPx
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.ui.fragment.profile.showCustomUploadVideoDialog
import ru.renritec.rutubecore.ui.view.AspectRatioImageView
import ru.renritec.rutubecore.utils.formatTimestampToAgo
import ru.renritec.rutubecore.utils.isTablet
import ru.renritec.rutubecore.utils.parseTimestampFromMoscowDate
import ru.renritec.videouploader.core.model.AccessType
import ru.renritec.videouploader.core.model.UploadingVideoState
import ru.renritec.videouploader.core.model.UploadingVideoStatusModel

open class MyVideoViewHolder(view: View): BaseResourceHolder(view), MyVideoResourceView {

    /**
     * Created from itemView the first time it is read, so init and every callback share this
     * single binding instance.
     */
    val binding: UploadVideoUploadingCellBinding by LazyViewBindingProperty { viewHolder: RecyclerView.ViewHolder ->
        UploadVideoUploadingCellBinding.bind(viewHolder.itemView)
    }

    /**
     * Points to the same view as binding.cvfImage, looked up by id in init; setImageHeight uses it
     * for the image's aspect ratio and layout params.
     */
    val image: AspectRatioImageView

    companion object

    /**
     * The safe cast yields null when the base presenter is another type or absent, so every click
     * and dialog callback then silently does nothing.
     */
    fun getMyVideoResourcePresenter(): MyVideoResourcePresenter? = presenter as? MyVideoResourcePresenter

    override fun onThumbnailChanged(thumbnail: String?) {
        // A null thumbnail starts no request, so the view keeps whatever image it already had.
        thumbnail?.let { Uri.parse(it) }?.let { uri ->
            with(binding.cvfImage) {
                // Load only once the view has its final size
                doOnLayout {
                    val loader = SingletonImageLoader.get(context)
                    val target = ImageViewTarget(this)
                    val builder = ImageRequest.Builder(context).data(uri)
                    // Uses the laid-out pixel size so the decoded bitmap matches the cell;
                    // doOnLayout makes sure width and height are no longer zero here.
                    builder.size(width, height)
                    builder.fitScaleIfVertical()
                    loader.enqueue(builder.target(target).build())
                }
            }
        }
    }

    /**
     * The image val must be assigned in init before use, so the lookup comes first; the
     * small-screen title rule is applied once per holder.
     */
    init {
        image = itemView.findViewById(R.id.cvfImage)
        binding.uploadVideoUploadingCellMore.setOnClickListener {
            getMyVideoResourcePresenter()?.onMoreClick()
        }
        adjustToSmallScreens()
    }

    /**
     * Each of the four visibility helpers sets the same thirteen views, so a recycled cell carries
     * no visibility left over from an earlier state.
     */
    fun setupDeniedViewsVisibility(model: UploadingVideoStatusModel) {
        binding.apply {
            uploadVideoUploadingCellAccessTypeIcon.isVisible = false
            uploadVideoUploadingCellDenied.isVisible = true
            uploadVideoUploadingCellViewsCount.isVisible = false
            uploadVideoUploadingCellUploadTime.isVisible = false
            uploadVideoUploadingCellVideoDenied.isVisible = true
            uploadVideoUploadingCellProgressBar.isVisible = false
            uploadVideoUploadingCellDuration.isVisible = false
            uploadVideoUploadingFullStateContainer.isVisible = false
            uploadVideoUploadingFullPercentText.isVisible = false
            // A denial with a reason shows the reason view. Without a reason the reason view is
            // hidden.
            val reason = (model.uploadingState as? UploadingVideoState.Denied)?.reason
            if (reason != null) {
                uploadVideoUploadingCellDeniedReason.isVisible = true
            } else {
                uploadVideoUploadingCellDeniedReason.isVisible = false
            }
            uploadVideoUploadingFullStateImage.isVisible = false
            uploadVideoUploadingFullStateText.isVisible = false
            uploadVideoUploadingCellFade.isVisible = true
        }
    }

    /**
     * Also used for the processing state; shows the progress bar, percent text and status badge
     * over a fade, and hides views count and upload time.
     */
    fun setupUploadingViewsVisibility() {
        binding.apply {
            uploadVideoUploadingCellAccessTypeIcon.isVisible = true
            uploadVideoUploadingCellDenied.isVisible = false
            uploadVideoUploadingCellViewsCount.isVisible = false
            uploadVideoUploadingCellUploadTime.isVisible = false
            uploadVideoUploadingCellVideoDenied.isVisible = false
            uploadVideoUploadingCellProgressBar.isVisible = true
            uploadVideoUploadingCellDuration.isVisible = true
            uploadVideoUploadingFullStateContainer.isVisible = true
            uploadVideoUploadingFullPercentText.isVisible = true
            uploadVideoUploadingCellDeniedReason.isVisible = false
            uploadVideoUploadingFullStateImage.isVisible = true
            uploadVideoUploadingFullStateText.isVisible = true
            uploadVideoUploadingCellFade.isVisible = true
        }
    }

    /**
     * Same as the uploading layout except the percent text is hidden.
     */
    fun setupModerationViewsVisibility() {
        binding.apply {
            uploadVideoUploadingCellAccessTypeIcon.isVisible = true
            uploadVideoUploadingCellDenied.isVisible = false
            uploadVideoUploadingCellViewsCount.isVisible = false
            uploadVideoUploadingCellUploadTime.isVisible = false
            uploadVideoUploadingCellVideoDenied.isVisible = false
            uploadVideoUploadingCellProgressBar.isVisible = true
            uploadVideoUploadingCellDuration.isVisible = true
            uploadVideoUploadingFullStateContainer.isVisible = true
            uploadVideoUploadingFullPercentText.isVisible = false
            uploadVideoUploadingCellDeniedReason.isVisible = false
            uploadVideoUploadingFullStateImage.isVisible = true
            uploadVideoUploadingFullStateText.isVisible = true
            uploadVideoUploadingCellFade.isVisible = true
        }
    }

    /**
     * The published layout shows only metadata (access icon, upload time, views, duration) and
     * removes the fade and status badge.
     */
    fun setupUploadedViewsVisibility() {
        binding.apply {
            uploadVideoUploadingCellAccessTypeIcon.isVisible = true
            uploadVideoUploadingCellDenied.isVisible = false
            uploadVideoUploadingCellUploadTime.isVisible = true
            uploadVideoUploadingCellViewsCount.isVisible = true
            uploadVideoUploadingCellVideoDenied.isVisible = false
            uploadVideoUploadingCellProgressBar.isVisible = false
            uploadVideoUploadingCellDuration.isVisible = true
            uploadVideoUploadingFullStateContainer.isVisible = false
            uploadVideoUploadingFullPercentText.isVisible = false
            uploadVideoUploadingCellDeniedReason.isVisible = false
            uploadVideoUploadingFullStateImage.isVisible = false
            uploadVideoUploadingFullStateText.isVisible = false
            uploadVideoUploadingCellFade.isVisible = false
        }
    }

    override fun onUpdateAdultWarning(isAdult: Boolean) {
        binding.isAdultLayer.isVisible = isAdult
    }

    override fun setProgressValue(progress: Float) {
        // Treats progress as a fraction and truncates it: 0.427 becomes 42.7, then 42, shown as
        // "42 %".
        binding.uploadVideoUploadingFullPercentText.text = "${(progress * 100).toInt()} %"
    }

    override fun setVideoName(videoName: String) {
        binding.uploadVideoUploadingCellTitle.text = videoName
    }

    override fun setDuration(duration: Long?) {
        duration?.let {
            // Scales the value by 1000 before formatting, so 75 becomes 75000. A null duration
            // leaves the previous text unchanged.
            binding.uploadVideoUploadingCellDuration.text = it.times(1000L).formatTimeForPlayer()
        }
    }

    override fun setMoreButtonState(state: PlaylistableState) {
        binding.uploadVideoUploadingCellMore.setState(state)
    }

    override fun onUploadingVideoStateChanged(uploadingVideoStatusModel: UploadingVideoStatusModel) {
        // Uses the application context, not itemView's, for colors and strings.
        val context = RtApp.appContext
        // The badge drawable is reset on every call, whatever the state, and each branch below
        // then tints it.
        binding.uploadVideoUploadingFullStateImage.setImageResource(R.drawable.uploading_status_circle)
        when (uploadingVideoStatusModel.uploadingState) {
            is UploadingVideoState.Uploading -> {
                setupUploadingViewsVisibility()
                binding.apply {
                    uploadVideoUploadingFullStateImage.setColorFilter(context.resources.getColor(R.color.emerald))
                    uploadVideoUploadingFullStateText.text = context.getString(R.string.upload_video_state_uploading)
                }
            }
            is UploadingVideoState.Processing -> {
                setupUploadingViewsVisibility()
                binding.apply {
                    uploadVideoUploadingFullStateImage.setColorFilter(context.resources.getColor(R.color.selective_yellow))
                    uploadVideoUploadingFullStateText.text = context.getString(R.string.upload_video_state_processing)
                }
            }
            is UploadingVideoState.Moderation -> {
                setupModerationViewsVisibility()
                binding.apply {
                    uploadVideoUploadingFullStateImage.setColorFilter(context.resources.getColor(R.color.dodger_blue))
                    uploadVideoUploadingFullStateText.text = context.getString(R.string.upload_video_state_moderation)
                }
            }
            is UploadingVideoState.Published -> {
                setupUploadedViewsVisibility()
            }
            is UploadingVideoState.Denied -> {
                // Passes the model so the helper can read the denial reason; only the badge tint
                // is set here, and its text is left untouched.
                setupDeniedViewsVisibility(uploadingVideoStatusModel)
                binding.uploadVideoUploadingFullStateImage.setColorFilter(
                    context.resources.getColor(ru.renritec.uikit.main.R.color.additional_error_color)
                )
            }
            // No views are changed for this state beyond the badge drawable set above.
            UploadingVideoState.Unsupported -> {
            }
        }

    }

    override fun onAccessTypeChanged(accessType: AccessType) {
        // Maps each of the three access types to its own icon.
        val icon = when (accessType) {
            AccessType.BY_REF -> R.drawable.ic_chain_small
            AccessType.ALL -> R.drawable.ic_earth_small
            AccessType.PRIVATE -> R.drawable.ic_access_lock
        }
        binding.uploadVideoUploadingCellAccessTypeIcon.setImageResource(icon)
    }

    override fun onUploadedTimeChanged(uploadedTime: String?) {
        uploadedTime?.let {
            // The string is parsed as a Moscow date, then turned into relative text. If parsing
            // returns null, the text is set to null, which clears the view. A null input leaves
            // the old text.
            val uploadTime = parseTimestampFromMoscowDate(it)?.let { ts -> formatTimestampToAgo(ts, RtApp.appContext) }
            binding.uploadVideoUploadingCellUploadTime.text = uploadTime
        }
    }

    override fun onViewsCountChanged(viewsCount: Long?, resourcesProvider: ResourcesProvider) {
        // A missing count is shown as zero.
        val countText = hitsToFullString(resourcesProvider, viewsCount ?: 0L)
        with(binding.uploadVideoUploadingCellViewsCount) {
            text = countText
        }
    }

    override fun openRemoveDialog(uploadingVideoStatusModel: UploadingVideoStatusModel) {
        // Only the uploading state gets the cancel wording; every other state, including denied,
        // asks to delete. Either way a yes calls removeVideo.
        val text = when (uploadingVideoStatusModel.uploadingState) {
            is UploadingVideoState.Uploading -> {
                itemView.context.getString(R.string.upload_video_cancel_uploading_video)
            }
            else -> {
                itemView.context.getString(R.string.upload_video_delete_video)
            }
        }
        // The trailing lambda is the negative callback and reports the "no" answer to the
        // presenter.
        showAlertDialogBuilder(text, {
            getMyVideoResourcePresenter()?.removeVideo()
        }) {
            getMyVideoResourcePresenter()?.onRemoveDialogNoClick()
        }
    }

    /**
     * Builds the dialog from itemView's context with fixed yes and no labels and passes the two
     * callbacks through unchanged.
     */
    fun showAlertDialogBuilder(
        title: String,
        onPositiveCallback: () -> Unit,
        onNegativeCallback: () -> Unit,
    ) {
        val context = itemView.context
        showCustomUploadVideoDialog(
            context = context,
            title = title,
            positiveButton = context.getString(R.string.upload_video_yes),
            onPositiveButtonCallback = onPositiveCallback,
            negativeButton = context.getString(R.string.upload_video_no),
            onNegativeButtonCallback = onNegativeCallback,
            width = if (isTablet(context)) itemView.dpToPx(288) else null,
        )
    }

    /**
     * The height is converted with the display metrics, and only the width is derived from it. For
     * example, a converted height of 200 and a ratio of 0.5625 give 355.55, truncated to 355. The
     * layout height is not touched.
     */
    override fun setImageHeight(height: Int) {
        val dpHeight = height.dpToPxViewUtils(image.context.resources.displayMetrics)
        // Without a known aspect ratio the method returns and the layout stays unchanged.
        val aspectRatio = image.aspectRatio ?: return
        val layoutParams = image.layoutParams
        layoutParams.width = (dpHeight / aspectRatio).toInt()
        image.requestLayout()
    }

    fun adjustToSmallScreens() {
        val displayMetrics = itemView.resources.displayMetrics
        // Gives the screen width in dp. For example, 720 px at density 2.0 is 360 and keeps the
        // default line count, while 640 px at 2.0 is 320 and limits the title to one line.
        val w = displayMetrics.widthPixels / displayMetrics.density
        // Only ever lowers maxLines; since this runs once from init, nothing restores the default
        // on these screens.
        if (w < 360) binding.uploadVideoUploadingCellTitle.maxLines = 1
    }
}
