/*
 * A single row of round channel avatars, sized to the view's width. setData stores the feed items
 * and rebuilds the row, and onSizeChanged rebuilds it again once the width changes. updateItems
 * fits as many fixed-size images as the width allows and stretches the gaps when the row is full.
 * When not every item fits, it turns the last slot into a "more" button. Avatars load through
 * Coil's singleton loader with circle cropping.
 */
package ru.renritec.rutubecore.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.target.ImageViewTarget
import ru.renritec.coil.extensions.circleCrop
import ru.renritec.coil.transformations.fitScaleIfVertical
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.RenritecImageSize
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.configureRenritecImageUrl
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem

class SubscriptionsView : LinearLayout {

    private var minItemMargin = 0
    private var itemWidth = 0
    private var itemHeight = 0

    private var resources: List<DefaultFeedItem> = ArrayList()
    private var margins = ArrayList<Int>()
    private var visibleItemCount = 0

    var itemClickListener: ((View, DefaultFeedItem) -> Unit)? = null
    var moreClickListener: ((View) -> Unit)? = null

    /**
     * Example: width 500, itemWidth 100, minItemMargin 10 and ten items. Four images fit, giving
     * availableWidth 430 after the trailing gap is dropped. A fifth would need 540 > 500, so gaps
     * are stretched: computedMargin = 70 / 3 = 23 with a residue of 1, and the margins become 34,
     * 33 and 33, filling exactly 500. Because 4 < 10, the fourth slot shows the more icon.
     */
    private fun updateItems() {
        visibleItemCount = 0
        var limit = resources.size
        var availableWidth = 0
        var maxMargin = false
        //Прорисовываем столько картинок, сколько будет помещаться с условием, что последний отступ только минимальный
        // (максимальный доступен только между картинками)
        while (--limit >= 0 && availableWidth + itemWidth <= width) {
            visibleItemCount++
            availableWidth += itemWidth

            if (availableWidth + minItemMargin <= width && limit > 0) {
                availableWidth += minItemMargin
                maxMargin = true
            } else {
                maxMargin = false
                break
            }
        }
        // The trailing gap was only tentative, so it is removed before the leftover space is
        // measured.
        if (maxMargin) {
            availableWidth -= minItemMargin
        }

        // True when one more image and gap would not fit. Only then are gaps stretched; otherwise
        // the items stay packed at minItemMargin.
        val allowHiddenResidue = availableWidth + itemWidth + minItemMargin > width

        margins = ArrayList()

        var computedMargin = 0
        //Учитываем, что часть элементов на границе не показываются
        try {
            // With one visible item the division by zero throws and computedMargin stays 0. With
            // none, the margin loop below has no gaps to fill.
            computedMargin = (width - availableWidth) / (visibleItemCount - 1)
        } catch (e: Exception) { }
        // Pixels lost to integer division are handed out one each to the first gaps.
        var spaceResidue = (width - availableWidth) - computedMargin * (visibleItemCount - 1)
        for (i in 0..(visibleItemCount - 2)) {
            var residue = 0
            if (spaceResidue > 0) {
                residue = 1
                spaceResidue--
            }
            if (allowHiddenResidue) {
                margins.add(computedMargin + residue + minItemMargin)
            } else {
                margins.add(minItemMargin)
            }
        }

        val hasMoreAction = visibleItemCount < resources.size

        // If the width is still 0, nothing fits and the row stays empty until onSizeChanged runs.
        removeAllViews()
        for (i in 0 until visibleItemCount) {
            val image = ImageView(context).also { addView(it) }
            // addView has already given the child LinearLayout params, which are
            // MarginLayoutParams, so the cast below holds.
            image.layoutParams.height = itemHeight
            image.layoutParams.width = itemWidth
            if (i != visibleItemCount - 1) {
                (image.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = margins[i]
            }
            image.requestLayout()

            if (hasMoreAction && i == visibleItemCount - 1) {
                image.setBackgroundResource(R.drawable.circle_background_grey)
                image.setImageResource(R.drawable.ic_more_hor)
                image.setOnClickListener {
                    moreClickListener?.invoke(image)
                }
            } else {
                image.setBackgroundResource(0)
                image.setImageResource(0)
                image.setOnClickListener { itemClickListener?.invoke(image, resources[i]) }
                val channelPicture = resources[i].resource.`object`?.picture
                val loader = SingletonImageLoader.get(image.context)
                val target = ImageViewTarget(image)
                // Blank picture URLs are not requested
                val imageUrl = channelPicture
                    ?.takeIf { it.isNotBlank() }
                    ?.configureRenritecImageUrl(RenritecImageSize.M)
                val builder = ImageRequest.Builder(image.context).data(imageUrl)
                builder.circleCrop()
                builder.fitScaleIfVertical()
                loader.enqueue(builder.target(target).build())
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    private fun init(attrs: AttributeSet, defStyle: Int) {
        // Load attributes
        val a = context.obtainStyledAttributes(
            attrs, R.styleable.SubscriptionsView, defStyle, 0
        )

        minItemMargin = a.getDimension(R.styleable.SubscriptionsView_minItemMargin, minItemMargin.toFloat()).toInt()
        itemWidth = a.getDimension(R.styleable.SubscriptionsView_itemWidth, itemWidth.toFloat()).toInt()
        itemHeight = a.getDimension(R.styleable.SubscriptionsView_itemHeight, itemHeight.toFloat()).toInt()
        a.recycle()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Deferred so that children are removed and added after the current layout pass rather
        // than from inside it.
        handler.post {
            updateItems()
        }
    }

    /**
     * Rebuilds at once using the current width; an unmeasured view gets its real row on the next
     * size change.
     */
    fun setData(resources: List<DefaultFeedItem>) {
        this.resources = resources
        updateItems()
    }
}
