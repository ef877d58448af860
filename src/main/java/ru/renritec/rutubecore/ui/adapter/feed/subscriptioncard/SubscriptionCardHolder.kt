/*
 * Fills a subscription card row: it looks up the child views once, shows or hides each text by
 * whether its input is empty, and loads the logo and icon through Coil's shared loader with
 * drawable fallbacks. The presenter drives it through SubscriptionCardView, and onAttachView calls
 * handleDisplaySize first. handleDisplaySize picks one of three cached ConstraintSets by screen
 * width in dp, animates the change and fades the description container's background alpha.
 * onConfigurationChanged repeats that choice only when the width has changed, and clicks on the
 * description container go to the presenter.
 */
package ru.renritec.rutubecore.ui.adapter.feed.subscriptioncard

import android.animation.ValueAnimator
import android.content.res.Configuration
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.transition.TransitionManager
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.fallback
import coil3.target.ImageViewTarget
import ru.renritec.coil.extensions.setUiModeBackground
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.RenritecImageSize
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.configureRenritecImageUrl
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.ui.adapter.feed.userchannelcontainer.IHandleConfigurationChanged

class SubscriptionCardHolder(private val view: View) : BaseResourceHolder(view), SubscriptionCardView,
    IHandleConfigurationChanged {
    private val image: ImageView = view.findViewById(R.id.cscImage)
    private val titleImage: ImageView = view.findViewById(R.id.cscTitleImage)
    private val title: TextView = view.findViewById(R.id.cscTitle)
    private val description: TextView = view.findViewById(R.id.cscDescription)
    private val titleFinish: TextView = view.findViewById(R.id.cscFinishTime)
    private val statusSubscription: TextView = view.findViewById(R.id.cscStatusSubscription)
    private val subscriptionDescription: TextView = view.findViewById(R.id.cscSubscriptionDesc)
    private val descriptionContainer: View = view.findViewById(R.id.cscInnerContainer)
    private val root: ConstraintLayout = view.findViewById(R.id.cscRoot)

    /**
     * Constraints read from cell_subscription_card, used below 1024dp; the medium set covers 1024
     * to 1279dp and the large set 1280dp and up.
     */
    private val initialConstraint = ConstraintSet()
    private val largeConstraint = ConstraintSet()
    private val mediumConstaint = ConstraintSet()

    /**
     * Last width in dp seen by this holder, so a configuration change that keeps the width does
     * not redo the layout.
     */
    private var currentScreenWidth: Int

    init {
        // The hard cast requires the bound presenter to be a SubscriptionCardPresenter; any other
        // presenter type throws ClassCastException on click.
        descriptionContainer.setOnClickListener {
            (presenter as SubscriptionCardPresenter).onCardInfoClick()
        }

        currentScreenWidth = view.resources.configuration.screenWidthDp

        // The layouts are parsed once per holder here, so each later switch only applies an
        // already built set.
        initialConstraint.clone(view.context, R.layout.cell_subscription_card)
        mediumConstaint.clone(view.context, R.layout.cell_subscription_card_medium)
        largeConstraint.clone(view.context, R.layout.cell_subscription_card_large)
    }

    override fun setTitle(str: String?) {
        title.text = str
    }

    override fun setDescription(str: String?) {
        // Null and "" both hide the view, but a whitespace-only string is shown.
        if (str.isNullOrEmpty()) {
            description.isVisible = false
        } else {
            description.text = str
            description.isVisible = true
        }
    }

    override fun setImageHeight(height: Int) {
        // Do nothing
    }

    override fun setIconImage(url: String?) {
        image.apply {
            // CENTER_INSIDE scales the image down to fit, never up.
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            setUiModeBackground(isBlackDesign())

            val imageLoader: ImageLoader = SingletonImageLoader.get(context)
            // Blank urls are treated as missing so that the fallback is shown
            val data = if (url.isNullOrBlank()) null else configureRenritecImageUrl(url, RenritecImageSize.M)
            val request = ImageRequest.Builder(context)
                .data(data)
                .fallback(R.drawable.ic_inapp_sign)
                .target(ImageViewTarget(this))
                .build()
            // The load is asynchronous, and ImageViewTarget sets the drawable on this view when it
            // finishes.
            imageLoader.enqueue(request)
        }
    }

    /**
     * Works like setIconImage, but falls back to the subscription logo drawable.
     */
    override fun setTitleImage(url: String?) {
        titleImage.apply {
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            setUiModeBackground(isBlackDesign())

            val imageLoader: ImageLoader = SingletonImageLoader.get(context)
            // Blank urls are treated as missing so that the fallback is shown
            val data = if (url.isNullOrBlank()) null else configureRenritecImageUrl(url, RenritecImageSize.M)
            val request = ImageRequest.Builder(context)
                .data(data)
                .fallback(R.drawable.ic_logo_subscription)
                .target(ImageViewTarget(this))
                .build()
            imageLoader.enqueue(request)
        }
    }

    override fun setTimeToFinishSubscribe(str: String) {
        // Only "" hides the view. The presenter passes orEmpty() of the formatted date, so a
        // missing context arrives here as "" and hides the time.
        if (str.isEmpty()) {
            titleFinish.isVisible = false
        } else {
            titleFinish.isVisible = true
            titleFinish.text = str
        }
    }

    override fun hideTimeToFinish() {
        titleFinish.isVisible = false
    }

    override fun setStatusSubscription(str: String) {
        if (str.isEmpty()) {
            statusSubscription.isVisible = false
        } else {
            statusSubscription.text = str
            statusSubscription.isVisible = true
        }
    }

    override fun hideSubscriptionStatus() {
        statusSubscription.isVisible = false
    }

    override fun setDescriptionSubscription(str: String?) {
        if (str.isNullOrEmpty()) {
            subscriptionDescription.isVisible = false
        } else {
            subscriptionDescription.text = str
            subscriptionDescription.isVisible = true
        }
    }

    /**
     * Example: 1100dp is below 1280 but at least 1024, so the medium set is applied, and 800dp
     * gets the small set.
     */
    override fun handleDisplaySize() {
        val displayWidth = view.resources.configuration.screenWidthDp
        when {
            displayWidth >= 1280 -> toLargeScreen()
            displayWidth >= 1024 -> toMediumScreen()
            else -> toSmallScreen()
        }
    }

    private fun toLargeScreen() {
        // The delayed transition must start before applyTo, so the constraint change is animated
        // instead of jumping.
        TransitionManager.beginDelayedTransition(root)
        largeConstraint.applyTo(root)
        // On wide layouts the description background is faded out completely, and toSmallScreen
        // fades it back to fully opaque (255).
        fadeDescriptionBackground(alphaTo = 0)
    }

    private fun toMediumScreen() {
        TransitionManager.beginDelayedTransition(root)
        mediumConstaint.applyTo(root)
        fadeDescriptionBackground(alphaTo = 0)
    }

    private fun toSmallScreen() {
        TransitionManager.beginDelayedTransition(root)
        initialConstraint.applyTo(root)
        fadeDescriptionBackground(alphaTo = 255)
    }

    private fun fadeDescriptionBackground(
        alphaTo: Int,
    ) {
        // The container must have a background drawable, because a null background throws here.
        // The animation starts from the current alpha, so a switch that follows another one
        // continues from wherever the last fade stopped.
        val descriptionBackgroundAlpha = descriptionContainer.background
        ValueAnimator.ofInt(descriptionBackgroundAlpha.alpha, alphaTo).apply {
            // The fade runs over 300 ms, and each frame writes the animated int straight into the
            // drawable's alpha.
            this.duration = 300L
            addUpdateListener {
                descriptionContainer.background.alpha = it.animatedValue as Int
            }
        }.start()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        val newDisplayWidth = newConfig.screenWidthDp
        // Any other configuration change leaves the layout as it is.
        if (currentScreenWidth != newDisplayWidth) {
            currentScreenWidth = newDisplayWidth
            handleDisplaySize()
        }
    }

    companion object
}
