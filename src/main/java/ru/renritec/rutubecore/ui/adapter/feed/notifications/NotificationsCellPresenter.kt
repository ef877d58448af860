/*
 * Binds a notification feed item to a NotificationsCellView and handles the user's actions on it.
 * On attach, the cell shows either the auth stub alone or the item's title, subtitle, time, read
 * marker, preview image and swipe actions. Field order, preview kind and tap handling all depend
 * on whether the notification type is "subscriptions". Taps log analytics, open the link in the
 * app or through the link router, and then mark the notification read. Read and delete requests
 * run in a main-thread coroutine scope.
 */
package ru.renritec.rutubecore.ui.adapter.feed.notifications

import android.graphics.Rect
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.renritec.common.navigation.routers.LinkRouter
import ru.renritec.multiplatform.notificationsmanager.NotificationManager
import ru.renritec.rutubecore.analytics.auth.OpenAuthSource
import ru.renritec.rutubecore.analytics.notifications.NotificationsCellAnalyticsTracker
import ru.renritec.rutubecore.manager.deeplink.DeeplinkManager
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.feeditems.NotificationsFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter
import ru.renritec.rutubecore.utils.parseTimestampFromMoscowDateWithMillis

internal class NotificationsCellPresenter(
    feedItem: FeedItem,
) : BaseResourcePresenter<NotificationsCellView>(feedItem),
    KoinComponent {

    val item = (feedItem as NotificationsFeedItem).response
    /**
     * This one flag sets which fields are shown first, which preview is shown, whether the mute
     * action is offered and whether taps do anything.
     */
    val isItemSubscriptionType = item?.notificationType == "subscriptions"
    val linkRouter: LinkRouter by inject()
    private val deeplinkManager: DeeplinkManager by inject()
    private val notificationsManager: NotificationManager by inject()
    val notificationsTracker: NotificationsCellAnalyticsTracker by inject()

    /**
     * The SupervisorJob keeps one failed delete or read call from cancelling the other calls
     * launched here.
     */
    private val cellPresenterScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    override fun onAttachView(view: NotificationsCellView) {
        if ((feedItem as NotificationsFeedItem).isAuthNeeded) {
            view.showAuthStub(authVisible = true)
        } else {
            view.showAuthStub(authVisible = false)
            // Content is read only when no auth is needed, and this branch expects response to be
            // non-null then.
            val item = item!!

            // Subscription items show name and videoName first, and other items show title and
            // text first. Each falls back to the other field and then to an empty string.
            if (isItemSubscriptionType) {
                view.setTitle(item.targetData?.name ?: item.targetData?.title ?: "")
                view.setSubtitle(item.targetData?.videoName ?: item.targetData?.text ?: "")
            } else {
                view.setTitle(item.targetData?.title ?: item.targetData?.name ?: "")
                view.setSubtitle(item.targetData?.text ?: item.targetData?.videoName ?: "")
            }
            // If createdTs is missing or can't be parsed, the current time is shown.
            view.setTimeInMillis(parseTimestampFromMoscowDateWithMillis(item.createdTs) ?: System.currentTimeMillis())
            // A null wasRead counts as read, so the unread marker appears only for an explicit
            // false.
            view.setStatus(item.wasRead == false)
            if (isItemSubscriptionType) {
                view.setVideoPreviewImage(item.targetData?.videoThumbnail ?: "")
            } else {
                view.setChannelPreviewImage(item.targetData?.picture ?: "")
            }
            val actions = if (isItemSubscriptionType) {
                setOf(
                    NotificationsUnderlayActions.DELETE,
                    NotificationsUnderlayActions.MUTE_CHANNEL
                )
            } else setOf(NotificationsUnderlayActions.DELETE)
            view.setUnderlayActions(actions)
        }
    }

    fun onDeleteNotificationClick() {
        // The delete request is sent only when both taskId and targetId are present.
        item?.taskId?.let { taskId ->
            item.targetId?.let { targetId ->
                cellPresenterScope.launch {
                    notificationsManager.deleteNotification(taskId, targetId)
                }
            }
        }
    }

    fun onMuteChannelClick() {
    }

    fun auth() {
        rootPresenter?.openAuth(OpenAuthSource.Notifications)
    }

    override fun onClick(rect: Rect?) {
        // Taps on non-subscription items do nothing, not even the base click.
        if (!isItemSubscriptionType) return
        val link = item?.targetData?.link
        // The index is reported one-based, so position 0 becomes 1; an unknown index becomes -1.
        val index = getIndex()?.plus(1) ?: -1
        notificationsTracker.onNotificationClick(
            index,
            item?.targetId ?: "",
            getChannelId(link ?: "")
        )
        if (!link.isNullOrBlank()) {
            // For links the app handles itself, router() runs before the deeplink is pushed. The
            // early return skips the link router. Both paths mark the item read, using 0 and ""
            // for missing ids.
            if (deeplinkManager.canHandleDeeplink(link)) {
                router()
                deeplinkManager.pushDeeplink(link, null)
                cellPresenterScope.launch {
                    notificationsManager.readNotification(item?.taskId ?: 0, item?.targetId ?: "")
                }
                return
            }
            linkRouter.toLink(link)
            cellPresenterScope.launch {
                notificationsManager.readNotification(item?.taskId ?: 0, item?.targetId ?: "")
            }
        } else {
            // With no usable link, the base click runs and the item is not marked read.
            super.onClick(rect)
        }
    }

    fun getChannelId(url: String): String? {
        // This returns the digits after /channel/, /tv/ or /person/ only when a slash follows
        // them. For example, "/tv/42/" gives "42", but "/tv/42" gives null.
        return Regex("""/(channel|tv|person)/(\d+)/""").find(url)?.destructured?.match?.groupValues?.get(2)

    }


}
