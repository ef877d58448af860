/*
 * Declares every feed cell of the TV app as an enum constant. Each constant bundles a layout, a
 * sizing rule, the filters by which a feed source selects it, and factories for its presenter and
 * view holder. Container constants draw a shelf and name, through childStyle, the constant used
 * for each cell inside it; grid cells and decorations stand alone. The private helpers at the
 * bottom build the repeated filter lists and fixed-width layout rules. Because id is the ordinal,
 * the order of the constants is part of the contract.
 */
package ru.renritec.app.network.style

import android.view.View
import ru.renritec.app.R
import ru.renritec.app.ui.fragment.search.channel.ChannelSearchCellPresenter
import ru.renritec.app.ui.view.feed.holder.ChannelDescriptionCellHolder
import ru.renritec.app.ui.view.feed.holder.ChannelSearchCellHolder
import ru.renritec.app.ui.view.feed.holder.HeaderCellHolder
import ru.renritec.app.ui.view.feed.holder.HeaderHistoryCellHolder
import ru.renritec.app.ui.view.feed.holder.InlineCellHolder
import ru.renritec.app.ui.view.feed.holder.MixedCellHolder
import ru.renritec.app.ui.view.feed.holder.PlaceholderCellHolder
import ru.renritec.app.ui.view.feed.holder.PlaylistCellHolder
import ru.renritec.app.ui.view.feed.holder.PlaylistVideoCellHolder
import ru.renritec.app.ui.view.feed.holder.ProjectInfoCellHolder
import ru.renritec.app.ui.view.feed.holder.PromoCellHolder
import ru.renritec.app.ui.view.feed.holder.PromoInlineCellHolder
import ru.renritec.app.ui.view.feed.holder.SimpleCardCellHolder
import ru.renritec.app.ui.view.feed.holder.SubscriptionCellHolder
import ru.renritec.app.ui.view.feed.holder.TabsCellHolder
import ru.renritec.app.ui.view.feed.holder.TvBannerCellHolder
import ru.renritec.app.ui.view.feed.holder.TvBannerInlineHolder
import ru.renritec.app.ui.view.feed.holder.UnsupportedCellHolder
import ru.renritec.app.ui.view.feed.holder.VideoCellHolder
import ru.renritec.app.ui.view.feed.presenter.TvBannerInlineCellPresenter
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.network.style.CellStyle
import ru.renritec.rutubecore.network.style.Filter
import ru.renritec.rutubecore.network.style.LayoutRule
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView
import ru.renritec.rutubecore.ui.adapter.feed.tv.channeldescription.ChannelDescriptionCellPresenter
import ru.renritec.rutubecore.ui.adapter.feed.tv.header.HeaderCellPresenter
import ru.renritec.rutubecore.ui.adapter.feed.tv.header.HeaderHistoryCellPresenter
import ru.renritec.rutubecore.ui.adapter.feed.tv.inline.FeedInlineCellPresenter
import ru.renritec.rutubecore.ui.adapter.feed.tv.mixed.MixedCellPresenter
import ru.renritec.rutubecore.ui.adapter.feed.tv.placeholder.PlaceholderCellPresenter
import ru.renritec.rutubecore.ui.adapter.feed.tv.playlist.PlaylistCellPresenter
import ru.renritec.rutubecore.ui.adapter.feed.tv.playlistVideo.PlaylistVideoCellPresenter
import ru.renritec.rutubecore.ui.adapter.feed.tv.projectInfo.ProjectInfoCellPresenter
import ru.renritec.rutubecore.ui.adapter.feed.tv.promo.PromoCellPresenter
import ru.renritec.rutubecore.ui.adapter.feed.tv.promo.PromoInlineCellPresenter
import ru.renritec.rutubecore.ui.adapter.feed.tv.simplecard.SimpleCardCellPresenter
import ru.renritec.rutubecore.ui.adapter.feed.tv.subscriptions.SubscriptionsCellPresenter
import ru.renritec.rutubecore.ui.adapter.feed.tv.tabs.TabsCellPresenter
import ru.renritec.rutubecore.ui.adapter.feed.tv.tvbanner.TvBannerCellPresenter
import ru.renritec.rutubecore.ui.adapter.feed.tv.unsupported.UnsupportedCellPresenter
import ru.renritec.rutubecore.ui.adapter.feed.tv.video.VideoCellPresenter

/**
 * The TV app's cells. id is the ordinal, the index in CellStyleProviderImpl.allSupportedCellStyles
 * that the feed adapter uses as view type. The filters pick a style for a feed source by its
 * inline flag, the first two path segments of its url (or its model) and its style name, as
 * searchStyle compares them.
 */
enum class CellStyleImpl(
    override val layoutResource: Int,
    override val layoutRule: LayoutRule,
    override val filters: List<Filter>,
    override val presenterClass: (FeedItem) -> BaseResourcePresenter<out BaseResourceView>?,
    override val viewHolderClass: (View) -> BaseResourceHolder,
) : CellStyle {
    // Rows of a showcase: a titled horizontal shelf of child cells
    VideoFeedContainer(R.layout.cell_inline, LayoutRule.FullNoMarginTv, filters(true, VIDEO_FEEDS), ::FeedInlineCellPresenter, ::InlineCellHolder),
    /**
     * Uses the same inline layout and presenter as VideoFeedContainer, but only the category feed
     * URLs select it, and childStyle gives its cells as PromoInline.
     */
    PromoContainer(R.layout.cell_inline, LayoutRule.FullNoMarginTv, filters(true, CATEGORY_FEEDS), ::FeedInlineCellPresenter, ::InlineCellHolder),
    /**
     * Chosen for inline channel feeds. "subscription/cards" and "metainfo/channels" also appear in
     * the non-inline filters of SubscriptionTvCell and Card.
     */
    SubscriptionsContainer(R.layout.cell_inline, LayoutRule.FullNoMarginTv, filters(true, CHANNEL_FEEDS), ::FeedInlineCellPresenter, ::InlineCellHolder),
    /**
     * Unlike the other three containers, it has its own layout and presenter, and its children are
     * TvBanner cells.
     */
    TvBannersContainer(R.layout.cell_tvbanners_list_inline, LayoutRule.FullNoMarginTv, filters(true, BANNER_FEEDS), ::TvBannerInlineCellPresenter, ::TvBannerInlineHolder),

    // Cells inside a shelf
    VideoFeedInline(R.layout.cell_video, fixed(VIDEO_WIDTH), emptyList(), ::VideoCellPresenter, ::VideoCellHolder),
    /**
     * Like VideoFeedInline, it has no filters, so no source selects it by filter; PromoContainer
     * names it as its childStyle.
     */
    PromoInline(R.layout.cell_promo, fixed(PROMO_WIDTH), emptyList(), ::PromoInlineCellPresenter, ::PromoInlineCellHolder),
    SubscriptionRoundedTvCellInline(R.layout.cell_subscription, fixed(CHANNEL_WIDTH), emptyList(), ::SubscriptionsCellPresenter, ::SubscriptionCellHolder),
    /**
     * Uses LayoutRule.FullNoMarginSingle rather than a fixed width. TvBannersContainer names it as
     * its childStyle.
     */
    TvBanner(R.layout.cell_tvbanner, LayoutRule.FullNoMarginSingle, emptyList(), ::TvBannerCellPresenter, ::TvBannerCellHolder),
    /**
     * The one cell in this group with filters of its own: inline playlist sources select it
     * directly, and no container names it as childStyle.
     */
    PlaylistInline(R.layout.cell_playlist, fixed(VIDEO_WIDTH), filters(true, PLAYLIST_FEEDS), ::PlaylistCellPresenter, ::PlaylistCellHolder),

    // Cells of a grid (a source that is not inline)
    VideoFeed(R.layout.cell_video, fixed(VIDEO_WIDTH), filters(false, VIDEO_FEEDS) + filters(null, listOf("search/video")), ::VideoCellPresenter, ::VideoCellHolder),
    /**
     * Same layout and presenter as VideoFeed at 220 dp instead of 280, with no filters.
     */
    VideoFeedMini(R.layout.cell_video, fixed(VIDEO_MINI_WIDTH), emptyList(), ::VideoCellPresenter, ::VideoCellHolder),
    /**
     * Differs from VideoFeed only by requiring the "grid" style on non-inline video sources.
     */
    VideoFeedAlter(R.layout.cell_video, fixed(VIDEO_WIDTH), filters(false, VIDEO_FEEDS, style = GRID), ::VideoCellPresenter, ::VideoCellHolder),
    /**
     * Takes the same URLs and "grid" style as VideoFeedAlter, with the inline flag left null, and
     * uses the mixed cell instead of the video cell.
     */
    Grid(R.layout.cell_mixed, fixed(VIDEO_WIDTH), filters(null, VIDEO_FEEDS, style = GRID), ::MixedCellPresenter, ::MixedCellHolder),
    Promo(R.layout.cell_promo, fixed(PROMO_WIDTH), filters(false, CATEGORY_FEEDS), ::PromoCellPresenter, ::PromoCellHolder),
    /**
     * Non-inline "metainfo/channels" sources get a simple card, while inline ones get
     * SubscriptionsContainer.
     */
    Card(R.layout.cell_simple_card, fixed(CHANNEL_WIDTH), filters(false, listOf("metainfo/channels")), ::SimpleCardCellPresenter, ::SimpleCardCellHolder),
    /**
     * Channel, SubscriptionTvCell and SubscriptionRoundedTvCell share layout, width, presenter and
     * holder, and differ only in filters; the last has none.
     */
    Channel(R.layout.cell_subscription, fixed(CHANNEL_WIDTH), filters(null, listOf("search/combined")), ::SubscriptionsCellPresenter, ::SubscriptionCellHolder),
    SubscriptionTvCell(R.layout.cell_subscription, fixed(CHANNEL_WIDTH), filters(null, listOf("subscription/cards")), ::SubscriptionsCellPresenter, ::SubscriptionCellHolder),
    SubscriptionRoundedTvCell(R.layout.cell_subscription, fixed(CHANNEL_WIDTH), emptyList(), ::SubscriptionsCellPresenter, ::SubscriptionCellHolder),
    /**
     * Uses PlaylistInline's filter URLs with the inline flag left null.
     */
    Playlist(R.layout.cell_playlist, fixed(VIDEO_WIDTH), filters(null, PLAYLIST_FEEDS), ::PlaylistCellPresenter, ::PlaylistCellHolder),
    PlaylistVideo(R.layout.cell_playlist_video, LayoutRule.FullNoMarginTv, emptyList(), ::PlaylistVideoCellPresenter, ::PlaylistVideoCellHolder),
    /**
     * ListItem and ShowMore render as the unsupported cell: same layout, presenter and holder.
     */
    ListItem(R.layout.cell_not_supported, LayoutRule.FullNoMarginTv, emptyList(), ::UnsupportedCellPresenter, ::UnsupportedCellHolder),

    // Decorations of a showcase
    Header(R.layout.cell_header, LayoutRule.FullNoMarginTv, emptyList(), ::HeaderCellPresenter, ::HeaderCellHolder),
    HistoryHeader(R.layout.cell_header_history, LayoutRule.FullNoMarginTv, emptyList(), ::HeaderHistoryCellPresenter, ::HeaderHistoryCellHolder),
    /**
     * Shares HeaderCellPresenter and HeaderCellHolder with Header and differs only in layout.
     */
    ShowcaseHeader(R.layout.cell_showcase_header, LayoutRule.FullNoMarginTv, emptyList(), ::HeaderCellPresenter, ::HeaderCellHolder),
    Tabs(R.layout.cell_tabs, LayoutRule.FullNoMarginTv, emptyList(), ::TabsCellPresenter, ::TabsCellHolder),
    ProjectInfo(R.layout.cell_project_info, LayoutRule.FullNoMarginTv, emptyList(), ::ProjectInfoCellPresenter, ::ProjectInfoCellHolder),
    /**
     * The only filter that passes null for the first three Filter arguments and "description" as
     * the fourth.
     */
    ChannelDescription(R.layout.cell_channel_description, LayoutRule.FullNoMarginTv, listOf(Filter(null, null, null, DESCRIPTION)), ::ChannelDescriptionCellPresenter, ::ChannelDescriptionCellHolder),
    ChannelSearch(R.layout.cell_channel_search, LayoutRule.FullNoMarginTv, emptyList(), ::ChannelSearchCellPresenter, ::ChannelSearchCellHolder),
    TextPlaceholder(R.layout.cell_placeholder, LayoutRule.FullNoMarginTv, emptyList(), ::PlaceholderCellPresenter, ::PlaceholderCellHolder),
    ShowMore(R.layout.cell_not_supported, LayoutRule.FullNoMarginTv, emptyList(), ::UnsupportedCellPresenter, ::UnsupportedCellHolder),
    /**
     * The presenter factory returns null for every item, so this separator gets a holder and no
     * presenter.
     */
    SeparatorMarginTop12(R.layout.cell_separator, LayoutRule.FullNoMarginSingle, emptyList(), { null }, ::UnsupportedCellHolder),
    ;

    /**
     * The adapter's view type. Inserting, removing or reordering constants shifts the ids of every
     * constant after the change.
     */
    override val id: Int
        get() = ordinal

    /**
     * Only the four containers have a child style; for every other constant it is null.
     */
    override val childStyle: CellStyle?
        get() = when (this) {
            VideoFeedContainer -> VideoFeedInline
            PromoContainer -> PromoInline
            SubscriptionsContainer -> SubscriptionRoundedTvCellInline
            TvBannersContainer -> TvBanner
            else -> null
        }
}

/**
 * Widths in dp for fixed(). VIDEO_WIDTH is shared by the video, grid and playlist cells.
 */
private const val VIDEO_WIDTH = 280
private const val VIDEO_MINI_WIDTH = 220
private const val PROMO_WIDTH = 200
private const val CHANNEL_WIDTH = 160
/**
 * GRID is passed as the style by VideoFeedAlter and Grid; DESCRIPTION is used only by
 * ChannelDescription's filter.
 */
private const val GRID = "grid"
private const val DESCRIPTION = "description"

/** Sources of videos, by the first two segments of their url. */
private val VIDEO_FEEDS = listOf(
    "tags/video", "video/category", "video/history", "video/live", "video/paid", "video/person",
    "video/trends", "playlist/future", "subscription/video", "search/video", "v2/playlist",
)
private val CATEGORY_FEEDS = listOf("feeds/smart_category", "metainfo/category")
private val CHANNEL_FEEDS = listOf("subscription/cards", "metainfo/channels", "search/channels")
private val BANNER_FEEDS = listOf("feeds/banners", "metainfo/banners")
private val PLAYLIST_FEEDS = listOf("playlist/user", "metainfo/playlist", "playlist/custom")

/**
 * Builds one Filter per URL, all with the same inline flag and style. For example, filters(true,
 * BANNER_FEEDS) gives two filters, for "feeds/banners" and "metainfo/banners". An empty list gives
 * no filters.
 */
private fun filters(isInline: Boolean?, feedUrls: List<String>, style: String? = null): List<Filter> =
    feedUrls.map { Filter(isInline = isInline, feedUrl = it, style = style) }

/**
 * A fixed-width rule with 16 dp for the minimum space and for the top and last spacing; only the
 * width varies between cells.
 */
private fun fixed(widthDp: Int) = LayoutRule(
    type = LayoutRule.TYPE.FIXED,
    widthDp = widthDp,
    minSpaceDp = 16,
    spaceTop = 16,
    spaceLast = 16,
)
