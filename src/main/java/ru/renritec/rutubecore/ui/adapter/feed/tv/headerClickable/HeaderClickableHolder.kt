/*
 * Binds a feed header row made of a title text and an arrow button. A tap on the arrow passes the
 * presenter the on-screen rectangle of the view returned by viewForStartRect.
 */
package ru.renritec.rutubecore.ui.adapter.feed.tv.headerClickable

import android.view.View
import android.widget.TextView

import com.google.android.material.button.MaterialButton

import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.ui.adapter.feed.title.TitleView

internal class HeaderClickableHolder(view: View) : BaseResourceHolder(view),
    TitleView {
    @JvmField
    val title: TextView = view.findViewById(R.id.chmTitle)
    @JvmField
    val arrow: MaterialButton = view.findViewById(R.id.chmMore)

    init {
        // presenter may be null, so a tap that comes before a presenter is bound does nothing.
        arrow.setOnClickListener { v -> presenter?.onClick(rectOfView(viewForStartRect())) }
    }

    override fun setTitle(str: String) {
        title.text = str
    }

    /**
     * Left empty because this holder keeps only a title and an arrow, with no image to size.
     */
    override fun setImageHeight(height: Int) {}

}
