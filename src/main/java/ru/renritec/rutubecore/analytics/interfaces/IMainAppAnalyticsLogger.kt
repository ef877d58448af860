/*
 * Defines the analytics contract the app reports user actions through, grouped by screen: error
 * state, main page blocks, profile, watch history, channel, video player, recommendation cards,
 * notifications and tabs. Callers hold an IMainAppAnalyticsLogger and call one method per event.
 * Most identifiers are nullable strings, so an implementation must accept missing ids. Only
 * getAESourceType returns a value, and every other method returns Unit. The companion's STUB
 * supplies an implementation whose methods do nothing, for code that needs a logger but should
 * report no events.
 */
package ru.renritec.rutubecore.analytics.interfaces

import android.content.Context
import ru.renritec.common.navigation.args.SourceFrom
import ru.renritec.rutubeapi.network.endpoint.Endpoint
import ru.renritec.rutubeapi.network.request.resource.RtResourceResult
import ru.renritec.rutubeapi.network.utils.ChannelType
import ru.renritec.rutubecore.analytics.FeedRecCard
import ru.renritec.rutubecore.manager.analytics.CoreAnalyticsEvents
import ru.renritec.rutubecore.model.ResourceClickInfo
import ru.renritec.rutubecore.model.tab.Tab
import ru.renritec.rutubecore.ui.fragment.tabs.TabsFragmentParams

/*
 * Интерфейс для Аналитики в приложении
 */
interface IMainAppAnalyticsLogger {

    /**
     * Receives the whole RtResourceResult rather than separate ids, so the implementation chooses
     * which of its fields to report.
     */
    fun onPinnedVideoShow(rtResourceResult: RtResourceResult)
    /**
     * This is the only method that returns data. It derives a non-null string from the nullable
     * current tab, the tabs fragment parameters and the optional channel type, so an
     * implementation must still produce a string when both nullable inputs are null.
     */
    fun getAESourceType(currentTab: Tab?, params: TabsFragmentParams, channelType: ChannelType?): String
    /**
     * This is the only method here that takes an Android Context, so the implementation can reach
     * app-level services when a session starts.
     */
    fun onSessionStart(context: Context)
    /**
     * Generic event with free-form type and action strings; the interface enforces no fixed set of
     * values for either.
     */
    fun onStubEvent(type: String, action: String)

    /**
     * All four arguments are non-null strings. Callers must therefore resolve the channel and
     * video ids before calling, unlike the click events below, which accept null ids.
     */
    fun onSubscriptionChangedNotification(source: String, channelId: String, videoId: String, aeValue: String)

    // ---------------------------------------------------------------------
    // ----------------------------- Блок ошибки ----------------------------
    // ---------------------------------------------------------------------

    fun onChangeStateBack()

    // ---------------------------------------------------------------------
    // --------------------------- Главная страница ------------------------
    // ---------------------------------------------------------------------

    fun onTabBroadcastShowed()
    /**
     * onTabBroadcastShowed and onTabLiveShowed take no arguments, so the method called is the only
     * thing that tells which tab appeared.
     */
    fun onTabLiveShowed()
    /**
     * successOpen carries the outcome, so one method reports both a successful and a failed
     * opening for the given TabsFragmentParams.
     */
    fun onTabsLoaded(tabsFragmentParams: TabsFragmentParams, successOpen: Boolean)
    fun onOpenLoadMain()
    /**
     * tabTitle is non-null here, while onTabShowed and onTabSelected accept a nullable title.
     */
    fun onMainTopBubbleNavShowedEvent(tabTitle: String)
    /**
     * position is a plain Int and the interface enforces no range on it; the same holds for every
     * other position parameter in this contract.
     */
    fun onYappyBlockShowed(position: Int)
    /**
     * service defaults to null, so callers through the interface may leave it out. Kotlin does not
     * let an override restate a default, which is why STUB's override lists this parameter without
     * one.
     */
    fun onMainBlockShowed(bubbleName: String, blockName: String, position: Int, service: String? = null)
    /**
     * Uses the same parameters and the same null default for service as onMainBlockShowed, so a
     * shown event and a title click for one block can carry identical values.
     */
    fun onMainBlockTitleClicked(bubbleName: String, blockName: String, position: Int, service: String? = null)
    /**
     * Unlike the main-page variant, bubbleName may be null, service has no default and a slug is
     * added, so every caller must pass all five arguments.
     */
    fun onCommonBlockShowed(bubbleName: String?, blockName: String, position: Int, service: String?, slug: String?)
    /**
     * Takes a slug but no service, unlike onCommonBlockShowed, so this event has no parameter for
     * the block's service.
     */
    fun onCommonBlockTitleClicked(bubbleName: String?, blockName: String, position: Int, slug: String?)
    /**
     * Two trailing parameters have defaults: isVideoCard falls back to false and service to null.
     * For example, a call with only the six leading arguments reports a non-video card with no
     * service. The video, channel and playlist ids are each nullable, so a clicked resource may
     * carry any mix of them.
     */
    fun onMainBlockResourceClicked(
        bubbleName: String,
        blockName: String,
        position: Int,
        videoId: String?,
        channelId: String?,
        playlistId: String?,
        isVideoCard: Boolean = false,
        service: String? = null
    )

    /**
     * Carries the same ids as onMainBlockResourceClicked but has no isVideoCard, requires service
     * and adds a slug. bubbleName is non-null here, although onCommonBlockShowed allows null.
     */
    fun onCommonBlockResourceClicked(
        bubbleName: String,
        blockName: String,
        position: Int,
        videoId: String?,
        channelId: String?,
        playlistId: String?,
        service: String?,
        slug: String?
    )

    /**
     * channelId, videoId, blockName and pinnedPlaylistPosition may all be null, while sub and
     * position are always required.
     */
    fun onChannelVideoClicked(
        channelId: String?,
        sub: String,
        videoId: String?,
        position: Int,
        blockName: String?,
        pinnedPlaylistPosition: Int?
    )

    /**
     * playlistClick and playlistShare both take a non-null channelId, so the playlist's channel
     * must be known before either is called.
     */
    fun playlistClick(channelId: String, source: String)
    fun playlistShare(channelId: String, playlistId: String)

    /**
     * Carries the same three nullable ids as the main block click, but position is its only block
     * context.
     */
    fun onYappyVideoClicked(position: Int, videoId: String?, channelId: String?, playlistId: String?)

    // ---------------------------------------------------------------------
    // -------------------------- Страница профиля -------------------------
    // ---------------------------------------------------------------------

    fun onProfileButtonClicked()

    // ---------------------------------------------------------------------
    // --------------------------- История просмотров ---------------------
    // ---------------------------------------------------------------------
    fun onHistoryVideoDeleteClick(videoHash: String?, isShorts: Boolean)

    /**
     * Works together with onHistoryVideosCleanDialogClick, which reports through isAccepted
     * whether the dialog was confirmed. This method records only where the clean action was
     * started.
     */
    fun onHistoryVideosCleanMenuClick(sourceFrom: SourceFrom)
    /**
     * One method covers both answers: true for acceptance, false otherwise.
     */
    fun onHistoryVideosCleanDialogClick(isAccepted: Boolean)

    // ---------------------------------------------------------------------
    // --------------------------- Канал ---------------------
    // ---------------------------------------------------------------------
    fun onChannelShow(channelId: String, sourceName: String)
    /**
     * Unlike onChannelShow, which takes a free-form source name, this event takes its source as a
     * SourceFrom value.
     */
    fun onChannelClick(channelId: String, source: SourceFrom)
    /**
     * channelId is nullable here, while onChannelShow and onChannelClick require it.
     */
    fun onChannelSubClicked(sub: String, channelId: String?)
    /**
     * blockName, channelId and pinnedPlaylistPosition are all optional; sub is the only argument
     * that must be given.
     */
    fun onChannelBlockClicked(sub: String, blockName: String?, channelId: String?, pinnedPlaylistPosition: Int?)
    /**
     * Takes the navigation target as a typed ChannelNavigationSub rather than the free-form sub
     * string the other channel events use.
     */
    fun onNavigateInsideChannel(
        channelId: String,
        navigationSub: CoreAnalyticsEvents.Sources.ChannelNavigationSub
    )

    // ---------------------------------------------------------------------
    // ---------------------------- Видеоплеер -----------------------------
    // ---------------------------------------------------------------------
    fun onVideoResourceClick(videoHash: String, sourceMenuString: String, sourceSubmenuString: String)

    /**
     * authorIds is a single nullable string rather than a list, so any joining of several ids is
     * left to the caller.
     */
    fun onSearchIconClick(source: String, authorIds: String?)
    /**
     * channelId is a nullable Long here, while the other channel events take String ids. subscribe
     * gives the direction of the click, so one method covers both subscribing and unsubscribing.
     */
    fun onSubscriptionButtonClick(
        source: CoreAnalyticsEvents.Sources.SubscriptionsSource,
        videoHash: String?,
        channelId: Long?,
        subscribe: Boolean
    )

    /**
     * onShareClick, onComplainClicked and onAddWatchLaterClick share a nullable videoHash, a
     * SourceFrom origin and an isShorts flag, so shorts and regular videos go through the same
     * calls.
     */
    fun onShareClick(videoHash: String?, sourceFrom: SourceFrom, isShorts: Boolean)
    fun onComplainClicked(videoHash: String?, sourceFrom: SourceFrom, isShorts: Boolean)
    /**
     * wasAdded carries the result of the action: true when the video was added to watch later,
     * false otherwise.
     */
    fun onAddWatchLaterClick(videoHash: String?, sourceFrom: SourceFrom, wasAdded: Boolean, isShorts: Boolean)

    /**
     * Every argument is a non-null string, including type, whose values the interface does not
     * restrict.
     */
    fun onPinnedVideoClick(
        type: String,
        channelId: String,
        videoId: String
    )

    // ---------------------------------------------------------------------
    // -------------------------- Рекомендационные картки -----------------
    // ---------------------------------------------------------------------

    fun recBlockMainShowed(cardsList: List<FeedRecCard>)
    /**
     * recBlockMainShowed and recBlockFeedShowed receive the whole list of shown FeedRecCard items,
     * so an implementation must also handle an empty list.
     */
    fun recBlockFeedShowed(cardsList: List<FeedRecCard>)
    /**
     * The title click carries no data, while the two video clicks below carry a non-null videoId.
     */
    fun recBlockMainTitleClicked()
    fun recBlockFeedClicked(videoId: String)
    fun recBlockMainVideoClicked(videoId: String)

    fun onNotificationsClick()
    /**
     * The hasData flag lets the same method report both a screen with notifications and an empty
     * one.
     */
    fun onNotificationsShow(hasData: Boolean)
    /**
     * onNotificationsEditHideAll and onNotificationsEditReadAll take no arguments, so they report
     * the bulk action but not which notifications it affected.
     */
    fun onNotificationsEditHideAll()
    fun onNotificationsEditReadAll()

    /**
     * Takes the same tab, channel type and fragment parameters as getAESourceType, plus the click
     * info and Endpoint, so an implementation has everything it needs to derive a source type for
     * the click.
     */
    fun onResourceClick(
        info: ResourceClickInfo,
        endpoint: Endpoint,
        currentTab: Tab?,
        channelType: ChannelType?,
        params: TabsFragmentParams
    )

    /**
     * currentTab, channelType, tabTitle and tabsFragmentTitle may all be null, so params is the
     * only argument guaranteed to be present.
     */
    fun onTabShowed(
        currentTab: Tab?,
        channelType: ChannelType?,
        tabTitle: String?,
        tabsFragmentTitle: String?,
        params: TabsFragmentParams
    )

    /**
     * Takes the same inputs as onTabShowed, without tabsFragmentTitle.
     */
    fun onTabSelected(
        currentTab: Tab?,
        channelType: ChannelType?,
        tabTitle: String?,
        params: TabsFragmentParams
    )

    // ---------------------------------------------------------------------
    // ------------------------------ Реализации --------------------------
    // --------------------------------------------------------------------

    companion object {
        // The getter builds a new anonymous object on every read, so two reads of STUB return
        // distinct instances. Every method does nothing, and getAESourceType returns an empty
        // string because its return type is non-null.
        val STUB get() = object : IMainAppAnalyticsLogger {

            override fun onPinnedVideoShow(rtResourceResult: RtResourceResult) {}
            override fun getAESourceType(
                currentTab: Tab?,
                params: TabsFragmentParams,
                channelType: ChannelType?
            ) = ""

            override fun onSessionStart(context: Context) {}

            override fun onStubEvent(type: String, action: String) {}
            override fun onSubscriptionChangedNotification(
                source: String,
                channelId: String,
                videoId: String,
                aeValue: String
            ) {
            }

            // ---------------------------------------------------------------------
            // ----------------------------- Блок ошибки ----------------------------
            // ---------------------------------------------------------------------

            override fun onChangeStateBack() {}

            // ---------------------------------------------------------------------
            // --------------------------- Главная страница ------------------------
            // ---------------------------------------------------------------------

            override fun onTabLiveShowed() {}

            override fun onTabBroadcastShowed() {}

            override fun onTabsLoaded(tabsFragmentParams: TabsFragmentParams, successOpen: Boolean) {}

            override fun onOpenLoadMain() {}

            override fun onMainTopBubbleNavShowedEvent(tabTitle: String) {}

            override fun onYappyBlockShowed(position: Int) {}

            // Declares service without a default, as Kotlin requires for an override; a call
            // through the interface that leaves it out still passes null.
            override fun onMainBlockShowed(
                bubbleName: String,
                blockName: String,
                position: Int,
                service: String?
            ) {
            }

            override fun onMainBlockTitleClicked(
                bubbleName: String,
                blockName: String,
                position: Int,
                service: String?
            ) {
            }

            override fun onCommonBlockShowed(
                bubbleName: String?,
                blockName: String,
                position: Int,
                service: String?,
                slug: String?

            ) {
            }

            override fun onCommonBlockTitleClicked(
                bubbleName: String?,
                blockName: String,
                position: Int,
                service: String?
            ) {
            }

            // Kotlin allows the trailing comma after service and it changes nothing. isVideoCard
            // and service keep their false and null defaults from the interface.
            override fun onMainBlockResourceClicked(
                bubbleName: String,
                blockName: String,
                position: Int,
                videoId: String?,
                channelId: String?,
                playlistId: String?,
                isVideoCard: Boolean,
                service: String?,
            ) {
            }

            override fun onCommonBlockResourceClicked(
                bubbleName: String,
                blockName: String,
                position: Int,
                videoId: String?,
                channelId: String?,
                playlistId: String?,
                service: String?,
                slug: String?
            ) {
            }

            override fun onChannelVideoClicked(
                channelId: String?,
                sub: String,
                videoId: String?,
                position: Int,
                blockName: String?,
                pinnedPlaylistPosition: Int?
            ) {
            }

            override fun playlistClick(channelId: String, source: String) {}
            override fun playlistShare(channelId: String, playlistId: String) {}

            override fun onYappyVideoClicked(
                position: Int,
                videoId: String?,
                channelId: String?,
                playlistId: String?
            ) {
            }

            // ---------------------------------------------------------------------
            // -------------------------- Страница профиля -------------------------
            // ---------------------------------------------------------------------

            override fun onProfileButtonClicked() {}

            // ---------------------------------------------------------------------
            // --------------------------- История просмотров -----------------
            // ---------------------------------------------------------------------
            override fun onHistoryVideoDeleteClick(videoHash: String?, isShorts: Boolean) {}
            override fun onHistoryVideosCleanMenuClick(sourceFrom: SourceFrom) {}

            override fun onHistoryVideosCleanDialogClick(isAccepted: Boolean) {}


            // ---------------------------------------------------------------------
            // --------------------------- Канал ---------------------
            // ---------------------------------------------------------------------

            override fun onChannelShow(channelId: String, sourceName: String) {}
            override fun onChannelClick(channelId: String, source: SourceFrom) {}
            override fun onChannelSubClicked(sub: String, channelId: String?) {}

            override fun onChannelBlockClicked(
                sub: String,
                blockName: String?,
                channelId: String?,
                pinnedPlaylistPosition: Int?
            ) {
            }

            override fun onNavigateInsideChannel(
                channelId: String,
                navigationSub: CoreAnalyticsEvents.Sources.ChannelNavigationSub

            ) {
            }

            // ---------------------------------------------------------------------
            // ---------------------------- Видеоплеер ---------------------------
            // ---------------------------------------------------------------------
            override fun onVideoResourceClick(
                videoHash: String,
                sourceMenuString: String,
                sourceSubmenuString: String
            ) {
            }

            override fun onSearchIconClick(source: String, authorIds: String?) {}
            // Ignores all four arguments, so with STUB, subscribe and unsubscribe clicks both go
            // unrecorded.
            override fun onSubscriptionButtonClick(
                source: CoreAnalyticsEvents.Sources.SubscriptionsSource,
                videoHash: String?,
                channelId: Long?,
                subscribe: Boolean
            ) {
            }

            override fun onShareClick(videoHash: String?, sourceFrom: SourceFrom, isShorts: Boolean) {}
            override fun onComplainClicked(videoHash: String?, sourceFrom: SourceFrom, isShorts: Boolean) {}
            override fun onAddWatchLaterClick(
                videoHash: String?,
                sourceFrom: SourceFrom,
                wasAdded: Boolean,
                isShorts: Boolean
            ) {
            }

            override fun onPinnedVideoClick(
                type: String,
                channelId: String,
                videoId: String
            ) {
            }

            // ---------------------------------------------------------------------
            // -------------------------- Рекомендационные картки -----------------
            // ---------------------------------------------------------------------

            override fun recBlockMainShowed(cardsList: List<FeedRecCard>) {}
            override fun recBlockFeedShowed(cardsList: List<FeedRecCard>) {}
            override fun recBlockMainTitleClicked() {}
            override fun recBlockFeedClicked(videoId: String) {}
            override fun recBlockMainVideoClicked(videoId: String) {}

            override fun onNotificationsClick() {}
            override fun onNotificationsShow(hasData: Boolean) {}
            override fun onNotificationsEditHideAll() {}
            override fun onNotificationsEditReadAll() {}

            // Discards the click info and Endpoint without reading them, so any code using STUB
            // records no resource clicks.
            override fun onResourceClick(
                info: ResourceClickInfo,
                endpoint: Endpoint,
                currentTab: Tab?,
                channelType: ChannelType?,
                params: TabsFragmentParams
            ) {
            }

            override fun onTabShowed(
                currentTab: Tab?,
                channelType: ChannelType?,
                tabTitle: String?,
                tabsFragmentTitle: String?,
                params: TabsFragmentParams
            ) {
            }

            // Last override in the object. Any method added to the interface must also be
            // overridden here, or the anonymous object will not compile.
            override fun onTabSelected(
                currentTab: Tab?,
                channelType: ChannelType?,
                tabTitle: String?,
                params: TabsFragmentParams
            ) {
            }
        }
    }

}
