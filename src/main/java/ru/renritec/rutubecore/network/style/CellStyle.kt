package ru.renritec.rutubecore.network.style

import android.view.View
import java.io.Serializable
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView

/**
 * A cell's look: its layout, the rule that places it, the filters that pick it for a feed source,
 * and the presenter and holder it is built with. id is its index in allSupportedCellStyles().
 */
interface CellStyle : Serializable {
    val id: Int
    val name: String
    val layoutResource: Int
    val layoutRule: LayoutRule
    val filters: List<Filter>
    val presenterClass: (FeedItem) -> BaseResourcePresenter<out BaseResourceView>?
    val viewHolderClass: (View) -> BaseResourceHolder

    /** The style of the cells a container style holds, null for a plain cell. */
    val childStyle: CellStyle? get() = null

    fun needToShowHeader(): Boolean? = null

    companion object {
        /** A style this app does not support: no filters match it and it builds no presenter. */
        val UNDEFINED: CellStyle = object : CellStyle {
            override val id: Int = -1
            override val name: String = "UNDEFINED"
            override val layoutResource: Int = 0
            override val layoutRule: LayoutRule = LayoutRule(LayoutRule.TYPE.FULL, 0, 0, 0, 0)
            override val filters: List<Filter> = emptyList()
            override val presenterClass: (FeedItem) -> BaseResourcePresenter<out BaseResourceView>? = { null }
            override val viewHolderClass: (View) -> BaseResourceHolder =
                { throw IllegalStateException("No holder for an undefined cell style") }
        }
    }
}

/** A row that holds a shelf of other cells. */
fun CellStyle.isShelfContainer(provider: CellStylesProvider): Boolean = this != CellStyle.UNDEFINED && this in listOf(
    provider.videoFeedContainer(), provider.usedChannelVideoFeedContainer(), provider.cardsContainer(),
    provider.cardFilmsContainer(), provider.cardFilmsContainerFirstTab(), provider.shortsFeedContainer(),
    provider.yappyFeedContainer(), provider.promoContainer(), provider.tvBannersContainer(),
    provider.subscriptionsInlineContainer(), provider.subscriptionsContainer(), provider.circleContainer(),
    provider.cardFastLinkContainer(), provider.tvShowPreviewContainer(),
)

/** A cell that stands inside a shelf. */
fun CellStyle.isShelfItemContainer(provider: CellStylesProvider): Boolean = this != CellStyle.UNDEFINED && this in listOf(
    provider.videoFeedInline(), provider.usedChannelVideoFeedInline(), provider.promoInline(), provider.card(),
    provider.cardFilm(), provider.shortsFeed(), provider.yappyFeed(), provider.playlistInline(),
    provider.subscriptionsInline(), provider.circleInline(), provider.cardFastLink(), provider.tvShowPreview(),
)
