/*
 * Declares the set of named cell styles an implementation must supply, with one parameterless
 * accessor per kind of cell, each returning a CellStyle. Besides the separate getters,
 * allSupportedCellStyles returns the styles together as a list. Code that has to check or walk
 * through every style can use that list instead of calling each getter.
 */
package ru.renritec.rutubecore.network.style

/**
 * A new accessor added here must be implemented by every implementing class; whether it also
 * appears in allSupportedCellStyles is up to the implementation.
 */
interface CellStylesProvider {
    /**
     * Стили для компонентов
     */
    fun tvShowPreviewContainer(): CellStyle

    fun videoFeed(): CellStyle

    fun videoFeedContainer(): CellStyle

    fun videoFeedInline(): CellStyle

    fun usedChannelVideoFeedContainer(): CellStyle

    fun usedChannelVideoFeedInline(): CellStyle

    fun videoFeedWithCount(): CellStyle

    fun videoFeedMini(): CellStyle

    fun videoFeedMiniWithCount(): CellStyle

    fun listItem(): CellStyle

    fun pushDisabled(): CellStyle

    fun card(): CellStyle

    fun cardFilm(): CellStyle

    fun liveCard(): CellStyle

    fun cardsContainer(): CellStyle

    fun cardFilmsContainer(): CellStyle

    fun cardFilmsContainerFirstTab(): CellStyle

    fun promo(): CellStyle

    fun tabs(): CellStyle

    fun header(): CellStyle

    fun headerMore(): CellStyle

    fun shortsFeed(): CellStyle

    fun shortsFeedNoInline(): CellStyle

    fun promoInline(): CellStyle

    fun grid(): CellStyle

    fun cardFastLink(): CellStyle

    fun cardFastLinkContainer(): CellStyle

    fun subscriptionsInline(): CellStyle

    fun notifications(): CellStyle

    fun yappyFeed(): CellStyle

    fun shortsFeedContainer(): CellStyle

    fun yappyFeedContainer(): CellStyle

    fun description(): CellStyle

    fun showcaseHeader(): CellStyle

    fun textPlaceholder(): CellStyle

    fun tvShowPreview(): CellStyle

    fun emptyListStub(): CellStyle

    fun channel(): CellStyle

    fun pinnedVideo(): CellStyle

    fun playlist(): CellStyle

    fun channelHeaderCell(): CellStyle

    fun showMore(): CellStyle

    fun headerClickable(): CellStyle

    fun promoContainer(): CellStyle

    fun tvBannersContainer(): CellStyle

    fun historyHeader(): CellStyle

    fun myVideoItem(): CellStyle

    fun playlistVideo(): CellStyle

    fun headerChannelInfo(): CellStyle

    fun playlistInline(): CellStyle

    fun subscriptionsInlineContainer(): CellStyle

    fun subscriptionsContainer(): CellStyle

    fun liveScheduleCard(): CellStyle

    fun userChannelHeader(): CellStyle

    fun circleInline(): CellStyle

    fun circleContainer(): CellStyle

    fun brandingCard(): CellStyle

    fun catalogListItem(): CellStyle

    fun projectInfo(): CellStyle

    /**
     * The margin is part of the name because none of these accessors take arguments, so another
     * margin would need another method.
     */
    fun separatorMarginTop12(): CellStyle

    fun channelSearch(): CellStyle

    /**
     * Список поддерживаемых cell стилей
     */
    fun allSupportedCellStyles(): List<CellStyle>
}
