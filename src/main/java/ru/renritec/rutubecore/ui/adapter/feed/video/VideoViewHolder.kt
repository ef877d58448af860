/*
 * Binds one video card's data onto its item view. The presenter from the base holder calls the
 * setters, and some of them call back into it. Views are looked up once in the constructor. A tap
 * on the more button and a long press both call the presenter's onMoreClick, and openMoreDialog
 * then builds the action submenu. Thumbnail and avatar requests both go through enqueueImage,
 * which uses Coil's singleton loader. The thumbnail request waits for the image view to be laid
 * out.
 */
package ru.renritec.rutubecore.ui.adapter.feed.video

import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.target.ImageViewTarget
import ru.renritec.analytics.core.ContentType
import ru.renritec.coil.extensions.commonPlaceholder
import ru.renritec.coil.extensions.roundedCorners
import ru.renritec.coil.extensions.setUiModeBackground
import ru.renritec.coil.transformations.fitScaleIfVertical
import ru.renritec.core.utils.dpToPx
import ru.renritec.core.utils.formatTimeForPlayer
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.RenritecImageSize
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.configureRenritecImageUrl
import ru.renritec.multiplatform.shared.managers.favourites.legacy.PlaylistableState
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.analytics.interfaces.IProvideSourceName
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.ui.fragment.submenu.VideoActionSubmenu
import ru.renritec.rutubecore.ui.view.AspectRatioImageView
import ru.renritec.rutubecore.ui.view.ExpandableTextView
import ru.renritec.rutubecore.ui.view.HitsView
import ru.renritec.rutubecore.ui.view.LoadingButton
import ru.renritec.rutubecore.ui.view.VideoProgressView
import ru.renritec.rutubecore.utils.formatTimestampToAgo
import ru.renritec.rutubecore.utils.getPx
import ru.renritec.uikit.main.view.subscriptionlabel.SubscriptionLabelView

open class VideoViewHolder(view: View) : BaseResourceHolder(view), VideoResourceView {

	protected val image: AspectRatioImageView = itemView.findViewById(R.id.cvfImage)
	/**
	 * Nullable lookups let a layout leave out these ids, and their setters use safe calls so they
	 * do nothing then. Views stored in non-null fields must exist in every layout, or construction
	 * fails with a NullPointerException.
	 */
	protected val cvfLiveMark: ImageView? = itemView.findViewById(R.id.cvfLiveMark)
	protected val cvfPaidMark: SubscriptionLabelView? = itemView.findViewById(R.id.cvfPaidMark)
	protected val durationTV: TextView? = itemView.findViewById(R.id.cvfDuration)
	protected val ageTV: TextView? = itemView.findViewById(R.id.cvfAge)
	protected val isAdultLayer: View = itemView.findViewById(R.id.isAdultLayer)
	protected val lockIV: ImageView = itemView.findViewById(R.id.cvfLock)
	protected val cvfProgress: VideoProgressView? = itemView.findViewById(R.id.cvfProgress)
	val cvfMore: LoadingButton = itemView.findViewById(R.id.cvfMore)
	protected val titleTV: TextView = itemView.findViewById(R.id.cvfTitle)
	private val authorTV: TextView? = itemView.findViewById(R.id.cvfAuthor)
	private val authorAvatarIV: ImageView? = itemView.findViewById(R.id.cvfAuthorAvatar)
	private val detailsTV: TextView? = itemView.findViewById(R.id.cvfDetails)

	private val authorText: TextView? = itemView.findViewById(R.id.author)
	private val verifyIcon: ImageView? = itemView.findViewById(R.id.verifyIcon)
	private val publicationDate: TextView? = itemView.findViewById(R.id.cvfPublication)
	private val descriptionTV: ExpandableTextView? = itemView.findViewById(R.id.cvfDescription)
	private val hitsView: HitsView? = itemView.findViewById(R.id.hitsView)

	/**
	 * Only setAuthor writes these; within this class only setAuthor reads authorString.
	 */
	private var authorString: String? = null
	private var isOfficial = false

	/**
	 * Holds the last built submenu; it becomes null when the presenter is not a
	 * VideoResourcePresenter.
	 */
	private var currentPopup: VideoActionSubmenu? = null

	init {
		cvfMore.setOnClickListener { (presenter as? VideoResourcePresenter)?.onMoreClick() }
		// Keeps the button's pressed state apart from the card's, so pressing the card does not
		// highlight the button.
		cvfMore.isDuplicateParentStateEnabled = false
	}

	override fun viewForStartRect(): AspectRatioImageView = image

	override fun setDescription(description: String?) {
		descriptionTV?.apply {
			// A null description is shown as empty text.
			originalText = description ?: ""
			setOnClickListener { presenter?.onClick(null) }
		}
	}

	override fun setTitle(title: String?) {
		titleTV.text = title
	}

	override fun setAuthor(author: String?, isOfficial: Boolean) {
		authorTV?.text = author
		authorString = author
		this.isOfficial = isOfficial
		authorText?.apply {
			text = author
			// The label shows only for a non-empty author, and the verify icon also needs it
			// visible: author "" with isOfficial true hides both.
			isVisible = !authorString.isNullOrEmpty()
			verifyIcon?.isVisible = isOfficial && isVisible
		}
	}

	override fun setDuration(seconds: Long) {
		// Seconds become milliseconds before formatting, e.g. 90 becomes 90000.
		durationTV?.text = (seconds * 1000L).formatTimeForPlayer()
	}

	override fun setMoreVisibility(visible: Boolean) {
		cvfMore.visibility = if (visible) View.VISIBLE else View.GONE
	}

	override fun hideDuration() {
		durationTV?.visibility = View.GONE
	}

	override fun showDuration() {
		durationTV?.visibility = View.VISIBLE
	}

	override fun setIsAdultWarning(adultWarning: Boolean) {
		isAdultLayer.isVisible = adultWarning
	}

	override fun setImageUrl(url: String?) {
		// Before the first layout or while one is pending, loading waits for the next layout pass.
		// The listener removes itself first, so later layouts do not reload the image.
		if (!image.isLaidOut || image.isLayoutRequested) {
			image.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
				override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
					v.removeOnLayoutChangeListener(this)
					load(image, url)
				}
			})
		} else {
			load(image, url)
		}
	}

	override fun setDetails(hits: Long, createdTs: Long, isLive: Boolean) {
		val details = formatTimestampToAgo(createdTs, itemView.context)
		detailsTV?.text = details

		publicationDate?.apply {
			// Visible only for non-empty details. Live videos and hidden labels get the is_live
			// string instead: isLive true with details "2 days" shows the is_live text.
			isVisible = !details.isEmpty()
			val text = if (!isLive && isVisible) details else null
			setText(text ?: itemView.context.getString(R.string.is_live))
		}
		hitsView?.apply {
			// A null presenter counts as hidden, and live videos never show hits.
			val shouldShowHits = presenter?.isHitsVisible() == true && !isLive
			setHits(hits, shouldShowHits)
		}
	}

	override fun setDetailsVisibility(visible: Boolean) {
		detailsTV?.isVisible = visible
	}

	private fun load(imageView: ImageView, url: String?) {
		// The background is set before the request is queued.
		imageView.setUiModeBackground(isBlackDesign())

		enqueueImage(imageView, url) {
			fitScaleIfVertical()
		}
	}

	private fun enqueueImage(imageView: ImageView, url: String?, configure: ImageRequest.Builder.() -> Unit) {
		val loader: ImageLoader = SingletonImageLoader.get(imageView.context)
		val target = ImageViewTarget(imageView)
		// A blank url is loaded as no image
		val data = if (url.isNullOrBlank()) null else url.configureRenritecImageUrl(RenritecImageSize.M)
		// Null data still builds and queues a request for the target.
		val builder = ImageRequest.Builder(imageView.context).data(data)
		// Caller options are applied before the target is set and the request is built.
		builder.configure()
		loader.enqueue(builder.target(target).build())
	}

	override fun openMoreDialog(
		videoId: String,
		author: String?,
		authorId: String?,
		title: String?,
		position: Int?,
		shelveId: String?,
		contentType: ContentType
	) {
		// The return inside the argument leaves the method when the presenter or its rootPresenter
		// is null, and currentPopup then keeps its old value.
		currentPopup = (presenter as? VideoResourcePresenter)?.getVideoActionSubmenu(
			rootPresenter = presenter?.rootPresenter ?: return,
			videoId = videoId,
			author = author,
			authorId = authorId,
			sourceFrom = (presenter?.parentPresenter as? IProvideSourceName)?.sourceFrom,
			cvfMore = cvfMore,
			screenSlug = presenter?.parentPresenter?.parentScreenSlug,
			position = position,
			shelveId = shelveId,
			contentType = contentType
		)
	}

	override fun setState(state: PlaylistableState) {
		cvfMore.setState(state)
	}

	override fun setImageHeight(height: Int) {
		val resources = image.context.resources
		// The height is converted to pixels, and the width becomes that value divided by the
		// aspect ratio. For example, 100 dp at density 2 gives 200 px, and a ratio of 0.5 gives a
		// width of 400. Without an aspect ratio nothing changes.
		val widthInPx = height.dpToPx(resources.displayMetrics)
		if (image.aspectRatio != null) {
			image.layoutParams.width = (widthInPx / image.aspectRatio!!).toInt()
			image.requestLayout()
		}
	}

	override fun setAvatar(imageUrl: String?, siteUrl: String?) {
		authorAvatarIV?.apply {
			// Clears the old drawable so the previous avatar is not shown while the new request
			// runs.
			setImageDrawable(null)
			scaleType = ImageView.ScaleType.CENTER_CROP
			enqueueImage(this, imageUrl) {
				roundedCorners(getPx(10f))
				commonPlaceholder(R.drawable.stub_round_corners)
			}
			setOnClickListener {
				(presenter as? VideoResourcePresenter)?.onAuthorClick()
			}
		}
	}

	override fun setVideoProgress(seenPart: Float?) {
		cvfProgress?.apply {
			// Null hides the bar; otherwise the fraction is set before the bar is shown.
			if (seenPart == null) {
				isVisible = false
			} else {
				seenPercent = seenPart
				isVisible = true
			}
		}
	}

	override fun hideProgress() {
		cvfProgress?.isVisible = false
	}

	override fun setLiveMarkVisibility(visible: Boolean) {
		cvfLiveMark?.isVisible = visible
	}

	override fun setPaidMarkVisibility(visible: Boolean) {
		cvfPaidMark?.isVisible = visible
	}

	override fun setAge(age: Int?) {
		ageTV?.apply {
			// Age 18 gives "18+"; null clears the text and hides the view.
			text = age?.let { "$age+" }
			isVisible = age != null
		}
	}

	override fun setupLongClickListener(view: View) {
		view.setOnLongClickListener {
			view.performHapticFeedback(
				HapticFeedbackConstants.LONG_PRESS,
				HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
			)
			(presenter as? VideoResourcePresenter)?.onMoreClick()
			// Returning true consumes the long press, so the view's click listener is not called
			// after it.
			true
		}
		// Same as for cvfMore: the view's pressed state does not follow its parent's.
		view.isDuplicateParentStateEnabled = false
	}
}
