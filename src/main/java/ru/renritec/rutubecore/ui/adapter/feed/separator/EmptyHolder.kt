/*
 * A holder that adds nothing to its base except an empty setImageHeight, so height requests are
 * ignored.
 */
package ru.renritec.rutubecore.ui.adapter.feed.separator

import android.view.View
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder

/**
 * Пустой вьюхолдер для feeditem.
 */

class EmptyHolder(view: View) : BaseResourceHolder(view) {
    override fun setImageHeight(height: Int) {
    }
}
