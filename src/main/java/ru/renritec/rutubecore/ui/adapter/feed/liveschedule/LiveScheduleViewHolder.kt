/*
 * Draws one schedule row. Its progress value picks the row style: no progress, in progress with a
 * bar, or past 100 with the seen colors. Theme colors and title sizes are read again on each
 * setProgress call.
 */
package ru.renritec.rutubecore.ui.adapter.feed.liveschedule

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.progressindicator.LinearProgressIndicator
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.utils.getColorFromAttr
import ru.renritec.rutubecore.utils.isTablet
import ru.renritec.uikit.R as UikitR
import ru.renritec.uikit.main.R as UikitMainR

class LiveScheduleViewHolder(view: View) : BaseResourceHolder(view), LiveScheduleView {
    val container: View = view.findViewById(R.id.cvfContainer)
    val title: TextView = view.findViewById(R.id.cvfTitle)
    val time: TextView = view.findViewById(R.id.cvfTime)
    val playImage: ImageView = view.findViewById(R.id.cvImage)
    val progressView: LinearProgressIndicator = view.findViewById(R.id.cvfProgress)

    /**
     * Set only by setColors, which setProgress calls first, so they are filled before they are
     * used.
     */
    private var baseColor: Int? = null
    private var seenColor: Int? = null
    private var titleColor: Int? = null
    private var seenTitleColor: Int? = null
    private var baseTitleDimen: Int? = null
    private var curTitleDimen: Int? = null

    override fun setImageHeight(height: Int) {
    }

    override fun setTitle(str: String) {
        this.title.text = str
    }

    override fun setTime(str: String) {
        this.time.text = str
    }

    /**
     * INVISIBLE keeps the icon's space, so the row layout does not move when it is hidden.
     */
    override fun setVisibilityImagePlay(visible: Boolean) {
        playImage.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Each color is read from a theme attribute and falls back to white or gray when
     * getColorFromAttr returns null.
     */
    private fun setColors() {
        baseColor =
            getColorFromAttr(container.context, UikitR.attr.fragmentBackground)
                ?: Color.WHITE
        seenColor =
            getColorFromAttr(container.context, UikitMainR.attr.colorWhiteToPrimary)
                ?: Color.GRAY
        titleColor =
            getColorFromAttr(container.context, UikitMainR.attr.color900to1)
                ?: Color.GRAY
        seenTitleColor =
            getColorFromAttr(container.context, UikitMainR.attr.color300to500)
                ?: Color.GRAY

        // The title is smaller when there is no progress and larger while the bar shows. Tablets
        // use one step larger for each.
        baseTitleDimen =
            if (isTablet(container.context))
                UikitMainR.dimen.text_size_body2
            else
                UikitMainR.dimen.text_size_caption

        curTitleDimen =
            if (isTablet(container.context))
                R.dimen.text_size_body1
            else
                UikitMainR.dimen.text_size_body2

    }

    /**
     * Chooses the style from progress. Examples: null or -1 gives the base style with no bar, 150
     * gives the seen colors with no bar, and 42 shows the bar at 42 with the larger title.
     */
    override fun setProgress(progress: Int?) {
        setColors()
        when {
            // A null or negative value hides the bar, uses the base colors and uses the smaller
            // title size.
            progress == null || progress < 0 -> {
                progressView.visibility = View.GONE
                baseColor?.let { container.setBackgroundColor(it) }
                titleColor?.let { title.setTextColor(it) }
                baseTitleDimen?.let {
                    title.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX, container.context.resources.getDimension
                            (it)
                    )
                }
            }
            // Above 100 the row uses the seen background and title colors, with the smaller title
            // size.
            progress > 100 -> {
                progressView.visibility = View.GONE
                seenColor?.let { container.setBackgroundColor(it) }
                seenTitleColor?.let { title.setTextColor(it) }
                baseTitleDimen?.let {
                    title.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX, container.context.resources.getDimension
                            (it)
                    )
                }
            }
            // Values from 0 to 100 go straight to the indicator, with base colors and the larger
            // title size.
            progress <= 100 -> {
                progressView.visibility = View.VISIBLE
                progressView.progress = progress
                baseColor?.let { container.setBackgroundColor(it) }
                titleColor?.let { title.setTextColor(it) }
                curTitleDimen?.let {
                    title.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX, container.context.resources.getDimension
                            (it)
                    )
                }
            }
        }
    }
}
