package ru.renritec.rutubecore.ui.adapter.feed.base

interface TabInfoProvider {
    /**
     * The slug of the screen the tabs belong to, for analytics; null when not known yet.
     */
    fun getScreenSlug(): String?
}
