/*
 * The view contract for stub cells accepts a null title.
 */
package ru.renritec.rutubecore.ui.adapter.feed.stub

import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView

internal interface StubView : BaseResourceView {

    fun setTitle(str: String?)
}
