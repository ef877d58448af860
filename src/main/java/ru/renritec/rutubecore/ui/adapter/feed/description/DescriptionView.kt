/*
 * Lets a description cell receive its text from DescriptionPresenter.
 */
package ru.renritec.rutubecore.ui.adapter.feed.description

import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView

interface DescriptionView : BaseResourceView {
    fun setDescription(description: String)
}
