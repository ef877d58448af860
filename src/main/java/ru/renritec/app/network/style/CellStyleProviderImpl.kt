/*
 * Supplies the app's cell styles through one provider object. Each lookup method returns either a
 * specific CellStyleImpl entry or CellStyle.UNDEFINED for kinds this app gives no style of its
 * own. The methods hold no state and return the same constant on every call, so the order of calls
 * does not matter. allSupportedCellStyles exposes every CellStyleImpl entry as a list, the kind of
 * list searchStyle in this package walks from the front when picking a style for a feed.
 */
package ru.renritec.app.network.style

import ru.renritec.rutubecore.network.style.CellStyle
import ru.renritec.rutubecore.network.style.CellStylesProvider

/**
 * Declared as an object, so one shared instance serves every caller, and nothing in it is mutable.
 */
object CellStyleProviderImpl : CellStylesProvider {

    /**
     * UNDEFINED marks a cell kind that has no dedicated entry here, and these methods keep the
     * base CellStyle return type.
     */
    override fun tvShowPreviewContainer(): CellStyle = CellStyle.UNDEFINED

    override fun tvShowPreview(): CellStyle = CellStyle.UNDEFINED

    override fun catalogListItem(): CellStyle = CellStyle.UNDEFINED

    /**
     * Kinds with a concrete entry narrow the return type to CellStyleImpl, so code holding this
     * object gets the enum entry directly without a cast.
     */
    override fun videoFeedMini(): CellStyleImpl = CellStyleImpl.VideoFeedMini

    override fun notifications(): CellStyle = CellStyle.UNDEFINED

    override fun description(): CellStyleImpl = CellStyleImpl.ChannelDescription

    override fun headerClickable(): CellStyle = CellStyle.UNDEFINED

    override fun liveCard(): CellStyle = CellStyle.UNDEFINED

    override fun card(): CellStyleImpl = CellStyleImpl.Card

    override fun videoFeed(): CellStyleImpl = CellStyleImpl.VideoFeed

    override fun videoFeedWithCount(): CellStyle = CellStyle.UNDEFINED

    override fun brandingCard(): CellStyle = CellStyle.UNDEFINED

    override fun header(): CellStyleImpl = CellStyleImpl.Header

    override fun channelHeaderCell(): CellStyle = CellStyle.UNDEFINED

    override fun channel(): CellStyleImpl = CellStyleImpl.Channel

    override fun userChannelHeader(): CellStyle = CellStyle.UNDEFINED

    override fun liveScheduleCard(): CellStyle = CellStyle.UNDEFINED

    override fun videoFeedMiniWithCount(): CellStyle = CellStyle.UNDEFINED

    override fun pinnedVideo(): CellStyle = CellStyle.UNDEFINED

    override fun usedChannelVideoFeedInline(): CellStyle = CellStyle.UNDEFINED

    override fun usedChannelVideoFeedContainer(): CellStyle = CellStyle.UNDEFINED

    override fun headerMore(): CellStyle = CellStyle.UNDEFINED

    override fun cardFastLink(): CellStyle = CellStyle.UNDEFINED

    override fun showMore(): CellStyleImpl = CellStyleImpl.ShowMore

    override fun separatorMarginTop12(): CellStyleImpl = CellStyleImpl.SeparatorMarginTop12

    override fun subscriptionsInlineContainer(): CellStyle = CellStyle.UNDEFINED

    override fun emptyListStub(): CellStyle = CellStyle.UNDEFINED

    override fun subscriptionsContainer(): CellStyleImpl = CellStyleImpl.SubscriptionsContainer

    override fun headerChannelInfo(): CellStyle = CellStyle.UNDEFINED

    override fun listItem(): CellStyleImpl = CellStyleImpl.ListItem

    override fun videoFeedInline(): CellStyleImpl = CellStyleImpl.VideoFeedInline

    override fun cardFilmsContainerFirstTab(): CellStyle = CellStyle.UNDEFINED

    override fun cardFilmsContainer(): CellStyle = CellStyle.UNDEFINED

    override fun subscriptionsInline(): CellStyle = CellStyle.UNDEFINED

    override fun grid(): CellStyleImpl = CellStyleImpl.Grid

    override fun cardFastLinkContainer(): CellStyle = CellStyle.UNDEFINED

    override fun promo(): CellStyleImpl = CellStyleImpl.Promo

    override fun videoFeedContainer(): CellStyleImpl = CellStyleImpl.VideoFeedContainer

    override fun pushDisabled(): CellStyle = CellStyle.UNDEFINED

    override fun shortsFeedNoInline(): CellStyle = CellStyle.UNDEFINED

    override fun shortsFeed(): CellStyle = CellStyle.UNDEFINED

    override fun shortsFeedContainer(): CellStyle = CellStyle.UNDEFINED

    override fun yappyFeed(): CellStyle = CellStyle.UNDEFINED

    override fun yappyFeedContainer(): CellStyle = CellStyle.UNDEFINED

    override fun playlist(): CellStyleImpl = CellStyleImpl.Playlist

    override fun playlistVideo(): CellStyleImpl = CellStyleImpl.PlaylistVideo

    override fun myVideoItem(): CellStyle = CellStyle.UNDEFINED

    override fun textPlaceholder(): CellStyleImpl = CellStyleImpl.TextPlaceholder

    override fun playlistInline(): CellStyleImpl = CellStyleImpl.PlaylistInline

    override fun historyHeader(): CellStyleImpl = CellStyleImpl.HistoryHeader

    override fun tvBannersContainer(): CellStyleImpl = CellStyleImpl.TvBannersContainer

    override fun promoInline(): CellStyleImpl = CellStyleImpl.PromoInline

    override fun tabs(): CellStyleImpl = CellStyleImpl.Tabs

    override fun projectInfo(): CellStyleImpl = CellStyleImpl.ProjectInfo

    override fun promoContainer(): CellStyleImpl = CellStyleImpl.PromoContainer

    override fun cardFilm(): CellStyle = CellStyle.UNDEFINED

    override fun cardsContainer(): CellStyle = CellStyle.UNDEFINED

    override fun circleContainer(): CellStyle = CellStyle.UNDEFINED

    override fun circleInline(): CellStyle = CellStyle.UNDEFINED

    override fun channelSearch(): CellStyleImpl = CellStyleImpl.ChannelSearch

    /**
     * Unlike the other concrete entries, this one is declared with the base CellStyle return type,
     * so callers typed to this object see only CellStyle here.
     */
    override fun showcaseHeader(): CellStyle = CellStyleImpl.ShowcaseHeader

    /**
     * Built anew on each call from the enum's values in declaration order. A first-match search
     * over it, as searchStyle does, takes the earliest entry whose filters match, so reordering
     * CellStyleImpl entries can change which style a feed gets.
     */
    override fun allSupportedCellStyles(): List<CellStyleImpl> = CellStyleImpl.values().toList()
}
