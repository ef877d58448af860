package ru.renritec.rutubecore.ui.fragment.tabs

// Passes unread notification counts on to the view's badge.
internal class TabsFragmentPresenterNotificationBadgeReference(
    private val view: TabsView
) : suspend (Int) -> Unit {

    /**
     * The count goes to the badge unchanged; zero is passed on too.
     */
    override suspend fun invoke(count: Int) {
        view.setNotificationBadgeValue(count)
    }
}
