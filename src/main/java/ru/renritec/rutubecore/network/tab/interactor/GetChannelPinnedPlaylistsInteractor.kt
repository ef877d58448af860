package ru.renritec.rutubecore.network.tab.interactor

import ru.renritec.rutubeapi.network.request.feed.RtFeedSource

/**
 * Интерактор получения плейлистов, закрепленных на канале
 */
interface GetChannelPinnedPlaylistsInteractor {

    /**
     * Получение источников
     */
    suspend fun getSources(): Source?

    /**
     * Результат загрузки
     */
    sealed class Source {
        // The list may be empty when the response carried no results.
        class Success(val feedSources: List<RtFeedSource>) : Source()
        // throwable is null when there is no channel id or the failure carried no exception.
        class Error(val throwable: Throwable? = null) : Source()
    }

    fun clear()
}
