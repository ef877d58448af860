package ru.renritec.rutubecore.ui.fragment.tabs

/**
 * A tabs host that can switch itself to its videos tab.
 */
interface TabSelector {
    fun selectVideoTab()
}
