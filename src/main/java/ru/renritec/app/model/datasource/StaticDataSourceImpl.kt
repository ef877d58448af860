/*
 * Supplies fixed header items for certain feed URLs. A URL is classified by substring into a
 * StaticDataType, and that type picks a prebuilt list of StaticItems from a map. Each list holds
 * one StaticItems with the ORIGINAL_DATA_HEADER strategy, wrapping a single DecoratorFeedItem. Its
 * feed source name is a localized string, and its cell style comes from the app component. The map
 * is rebuilt on every getData call, so strings and styles are read at call time.
 */
package ru.renritec.app.model.datasource

import ru.renritec.app.R
import ru.renritec.app.RtApp
import ru.renritec.app.ui.model.StaticItems
import ru.renritec.core.ResourcesProvider
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubecore.model.feeditems.DecoratorFeedItem

class StaticDataSourceImpl(
    private val resourcesProvider: ResourcesProvider
) : StaticDataSource {

    /**
     * The checks run in order and the first match wins. For example, a URL containing both
     * "video/history" and "playlist/future" is HISTORY, and anything unmatched is UNKNOWN.
     */
    fun getType(url: String) = when {
        url.contains("subscription/cards") -> StaticDataType.SUBSCRIPTIONS
        url.contains("video/history") -> StaticDataType.HISTORY
        url.contains("playlist/future") -> StaticDataType.WATCH_LATER
        url.contains("metainfo/playlist/favorite") -> StaticDataType.PLAYLISTS
        else -> {
            StaticDataType.UNKNOWN
        }
    }

    override fun getData(url: String): List<StaticItems> {
        // UNKNOWN has no entry in the map, so it falls through to an empty list.
        return getStaticData()[getType(url)] ?: emptyList()
    }

    /**
     * Only HISTORY uses the history header style; SUBSCRIPTIONS, WATCH_LATER and PLAYLISTS use the
     * plain header style.
     */
    fun getStaticData():Map<StaticDataType, List<StaticItems>> {
        // All four entries share this strategy, so every static item is placed as a header over
        // the original data.
        val strategy = StaticItems.Companion.AdditionalStrategy.ORIGINAL_DATA_HEADER
        return mapOf(
            StaticDataType.SUBSCRIPTIONS to listOf(
                StaticItems(
                    strategy = strategy,
                    items = listOf(
                        DecoratorFeedItem(
                            feedSource = RtFeedSource(
                                name = resourcesProvider.getString(R.string.subscription_channel)
                            ),
                            cellStyle = RtApp.component.cellStyleProvider.header(),
                            null
                        )
                    )
                )
            ),
            StaticDataType.HISTORY to listOf(
                StaticItems(
                    strategy = strategy,
                    items = listOf(
                        DecoratorFeedItem(
                            feedSource = RtFeedSource(
                                name = resourcesProvider.getString(R.string.my_history)
                            ),
                            cellStyle = RtApp.component.cellStyleProvider.historyHeader(),
                            null
                        )
                    )
                )
            ),
            StaticDataType.WATCH_LATER to listOf(
                StaticItems(
                    strategy = strategy,
                    items = listOf(
                        DecoratorFeedItem(
                            feedSource = RtFeedSource(
                                name = resourcesProvider.getString(R.string.my_watch_later)
                            ),
                            cellStyle = RtApp.component.cellStyleProvider.header(),
                            null
                        )
                    )
                )
            ),
            StaticDataType.PLAYLISTS to listOf(
                StaticItems(
                    strategy = strategy,
                    items = listOf(
                        DecoratorFeedItem(
                            feedSource = RtFeedSource(
                                name = resourcesProvider.getString(R.string.my_playlists)
                            ),
                            cellStyle = RtApp.component.cellStyleProvider.header(),
                            null
                        )
                    )
                )
            )
        )
    }

    /**
     * UNKNOWN is what getType returns for an unmatched URL, and it has no list in getStaticData.
     */
    enum class StaticDataType {
        SUBSCRIPTIONS,
        HISTORY,
        WATCH_LATER,
        PLAYLISTS,
        UNKNOWN
    }
}
