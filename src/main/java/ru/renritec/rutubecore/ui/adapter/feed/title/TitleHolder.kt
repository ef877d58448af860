/*
 * Feed row that shows only a source title. Unlike TitleMoreHolder, it sets no click listeners, and
 * its image height and click setup are empty.
 */
package ru.renritec.rutubecore.ui.adapter.feed.title

import android.view.View
import android.widget.TextView
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder

class TitleHolder(view: View) : BaseResourceHolder(view), TitleView {
    val title: TextView = view.findViewById(R.id.chTitle)

    override fun setImageHeight(height: Int) {
        // nothing
    }

    override fun setupClickListener(view: View) = Unit

    override fun setTitle(str: String) {
        this.title.text = str
    }

}
