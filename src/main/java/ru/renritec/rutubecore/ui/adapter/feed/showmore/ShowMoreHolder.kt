/*
 * A feed cell with one button. A click calls the presenter's onClick with null, but only when that
 * presenter is a ShowMorePresenter.
 */
package ru.renritec.rutubecore.ui.adapter.feed.showmore

import android.view.View
import android.widget.Button
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView

class ShowMoreHolder(view: View) :
    BaseResourceHolder(view), BaseResourceView{
        val button = view.findViewById<Button>(R.id.csmButton)

        init {
            button.setOnClickListener {
                (presenter as? ShowMorePresenter)?.onClick(null)
            }
        }

        /**
         * The height is not applied to this cell.
         */
        override fun setImageHeight(height: Int) {
           // ignore
        }
}
