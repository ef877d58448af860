/*
 * Feed row that shows a source title beside a "more" button and implements TitleMoreView, so its
 * presenter can push the title text in. Image height and the base click setup do nothing here.
 */
package ru.renritec.rutubecore.ui.adapter.feed.titilemore

import android.view.View
import android.widget.Button
import android.widget.TextView
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder

/**
 * @suppress
 */
class TitleMoreHolder(view: View) : BaseResourceHolder(view), TitleMoreView {

    val title = view.findViewById<TextView>(R.id.chmTitle)
    val moreBtn = view.findViewById<Button>(R.id.chmMore)

    // Both the title and the "more" button forward clicks to the presenter
    val mainOnClickListener: (View) -> Unit = {
        presenter?.onClick(null)
    }

    init {
        moreBtn.setOnClickListener(mainOnClickListener)
        title.setOnClickListener(mainOnClickListener)
    }

    override fun setImageHeight(height: Int) {
        // nothing
    }

    /**
     * Clicks are already wired in init, so this override adds no listener.
     */
    override fun setupClickListener(view: View) = Unit

    override fun setTitle(str: String) {
        this.title.text = str
    }

}
