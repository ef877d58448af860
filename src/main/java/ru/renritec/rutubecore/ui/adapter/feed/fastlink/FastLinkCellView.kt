/*
 * Contract for a fast-link cell that shows one picture by URL.
 */
package ru.renritec.rutubecore.ui.adapter.feed.fastlink

import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView

interface FastLinkCellView : BaseResourceView {
    fun setImageUrl(url: String?)
}
