package ru.renritec.rutubecore.ui.fragment.base

import ru.renritec.rutubecore.analytics.interfaces.IProvideSourceName
import ru.renritec.rutubecore.model.ResourceClickInfo
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.tab.Tab
import ru.renritec.rutubecore.network.tab.main.ITabLoader

interface IFeedFragmentParentPresenter : IProvideSourceName {
    /**
     * Null means there is no loader for this tab.
     */
    fun getTabLoader(tab: Tab): ITabLoader?
    fun onFirstPageLoaded(items: List<FeedItem>)
    /**
     * Info is nullable, so implementations must handle clicks without details.
     */
    fun onResourceClick(info: ResourceClickInfo?)

    /**
     * Загрузчик для отдельной секции-заголовка таба. По умолчанию отсутствует.
     */
    fun getHeaderTabLoader(tab: Tab): ITabLoader? = null

    /**
     * Сообщает об изменении состояния контента таба.
     *
     * @param hasData Содержит ли таб контент.
     */
    fun onContentStateChanged(hasData: Boolean) {}

}
