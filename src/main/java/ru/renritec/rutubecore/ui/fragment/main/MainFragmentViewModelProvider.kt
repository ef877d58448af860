package ru.renritec.rutubecore.ui.fragment.main

/**
 * What a concrete main screen supplies to its presenter.
 */
interface MainFragmentViewModelProvider {
    val tabsManager: TabsManager
}
