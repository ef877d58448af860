package ru.renritec.rutubecore.ui.fragment.base

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import ru.renritec.rutubecore.model.tab.Tab

/**
 * The parent fragment of feed tabs: hands them its presenter and, where it has a collapsing
 * container, its height and scroll lock.
 */
interface IFeedFragmentParent {
    fun getPresenter(): IFeedFragmentParentPresenter

    fun observeOnContainerHeightChanged(lifecycle: Lifecycle, scope: CoroutineScope, observer: (Int) -> Unit) = Unit

    fun lockScrollingContainer(tab: Tab, lock: Boolean) = Unit
}
