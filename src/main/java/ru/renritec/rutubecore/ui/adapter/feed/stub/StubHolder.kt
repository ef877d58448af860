/*
 * Shows a stub cell whose only content is a title, which the presenter sets through StubView.
 */
package ru.renritec.rutubecore.ui.adapter.feed.stub

import android.view.View
import android.widget.TextView
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder

internal class StubHolder(private val view: View) : BaseResourceHolder(view), StubView {

    private val title: TextView = itemView.findViewById(R.id.stubTitle)

    override fun setTitle(str: String?) {
        // A null title falls back to the empty-list title string resource.
        title.text =
            str ?: view.context.getString(R.string.empty_list_stub_title)
    }

    override fun setImageHeight(height: Int) {
        // ignore
    }

}
