/*
 * Callback object that forwards an opened feed fragment to the root view so that the view
 * navigates to the feed screen.
 */
package ru.renritec.rutubecore.ui.activity.tabs

import ru.renritec.rutubecore.ui.fragment.tabs.CoreTabsFragment

internal class RootPresenterOnOpenFeedFragment(
    private val view: RootView
) : (CoreTabsFragment) -> Unit {
    override fun invoke(feedFragment: CoreTabsFragment) {
        view.navigateToFeedScreen(feedFragment)
    }
}
