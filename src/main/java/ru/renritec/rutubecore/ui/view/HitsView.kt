/*
 * Compound view that shows a hit count formatted by hitsToStringTv, followed by " • ", and hides
 * itself when there is nothing to show.
 */
package ru.renritec.rutubecore.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import ru.renritec.multiplatform.shared.video.utils.hitsToStringTv
import ru.renritec.rutubecore.R

internal class HitsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val hitsTextView: TextView
    private val hitsIconView: AppCompatImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.hits_view_layout, this)
        hitsTextView = findViewById(R.id.hitsText)
        hitsIconView = findViewById(R.id.hitsIcon)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.HitsView)

        val hitsCount = typedArray.getInt(R.styleable.HitsView_hitsCount, 0)

        // Passes the current visibility, so a view declared hidden stays hidden whatever hitsCount
        // says.
        setHits(hitsCount.toLong(), visibility == View.VISIBLE)

        typedArray.recycle()
    }

    fun setHits(hits: Long, hitsVisible: Boolean) {
        // GONE for zero or negative counts or when hitsVisible is false; the text is updated only
        // when the view stays visible.
        visibility = if (hits <= 0 || !hitsVisible) View.GONE else View.VISIBLE
        ((if (visibility != View.GONE) hitsTextView else null)
            ?: return).text = hitsToStringTv(hits) + " • "
    }
}
