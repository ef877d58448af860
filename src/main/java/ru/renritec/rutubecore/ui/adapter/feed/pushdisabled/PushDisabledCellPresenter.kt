/*
 * Presenter for the push-disabled cell, called from its holder when the activate or close button
 * is clicked. Its two dependencies come from different containers: the manager from the app
 * component and the preferences lazily from Koin.
 */
package ru.renritec.rutubecore.ui.adapter.feed.pushdisabled

import javax.inject.Inject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.renritec.multiplatform.shared.appprefs.AppPrefs
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.manager.push.PushDisabledManager
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter
import ru.renritec.rutubecore.ui.adapter.feed.notifications.NotificationsCellView

class PushDisabledCellPresenter(feedItem: FeedItem) :
    BaseResourcePresenter<NotificationsCellView>(feedItem),
    KoinComponent {

    @Inject
    lateinit var pushDisabledManager: PushDisabledManager

    private val prefs: AppPrefs by inject()

    init {
        // Fills the lateinit pushDisabledManager while the presenter is being built, so
        // onActivatePush can use it right after construction.
        RtApp.component.inject(this)
    }

    fun onActivatePush() {
        pushDisabledManager.openAppSettingsScreen()
    }

    fun savePushDisabledLayoutCount() {
        // Stores the current loadCountsEntries value as the count saved for this dismissal.
        prefs.saveCountPushDisabledLayoutInNotifications(prefs.loadCountsEntries())
    }
}
