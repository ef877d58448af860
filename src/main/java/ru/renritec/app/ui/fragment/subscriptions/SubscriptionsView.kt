package ru.renritec.app.ui.fragment.subscriptions

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import ru.renritec.rutubeapi.network.rtvideo.RtVideo
import ru.renritec.rutubecore.model.feeditems.FeedItem

/**
 * Calls without an annotation are replayed to a re-attached view, since the state class gives them
 * AddToEndStrategy. The navigation calls below run once and are not replayed.
 */
interface SubscriptionsView : MvpView {
    /**
     * Показать полученную ленту
     */
    fun showFeed(feed: List<FeedItem>, feedType: FeedType)

    /**
     * Добавить в конец ленты еще список
     */
    fun addResultsToTheEnd(results: List<FeedItem>, feedType: FeedType)

    /**
     * Статус загрузки списка для адаптера
     */
    fun setListLoading(isLoading: Boolean, feedType: FeedType)

    /**
     * Уход на экран шоукейса
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun toShowcase(url: String)

    /**
     * Переход в плеер для просмотра ролика
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun toPlayer(video: RtVideo, playlist: List<RtVideo>? = null)

    /**
     * Типы списков
     */
    enum class FeedType {
        /**
         * Лента с каналами
         */
        CHANNELS,

        /**
         * Новые видео
         */
        NEW_VIDEOS
    }
}
