package ru.renritec.app.model.datasource

import ru.renritec.app.ui.model.StaticItems

/**
 * Fixed items shown with a feed, chosen by the feed's request URL.
 */
interface StaticDataSource {
    fun getData(url: String): List<StaticItems>
}
