/*
 * Base for notification-bell menus: constructing any subclass shows a two-entry submenu offering
 * all notifications or none. The picked entry is turned into a SubscriptionType and passed to the
 * subclass's handleResult. The menu is built in the base init block, which runs before any
 * subclass property or init block, so the menu contents must not depend on subclass state.
 */
package ru.renritec.rutubecore.ui.fragment.submenu

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.koin.java.KoinJavaComponent
import ru.renritec.core.ResourcesProvider
import ru.renritec.mainbottomsheet.manager.SubmenuManager
import ru.renritec.mainbottomsheet.submenu.Submenu
import ru.renritec.mainbottomsheet.submenu.SubmenuItem
import ru.renritec.multiplatform.shared.managers.subscriptions.domain.models.SubscriptionType
import ru.renritec.rutubecore.R

abstract class BaseBellSubmenu {

    /**
     * These values are used directly as the submenu results, so the observer can tell them apart
     * from other results by type.
     */
    enum class BellSubmenuResult {
        AllNotifications,
        NoneNotifications
    }

    protected val submenuScope = CoroutineScope(Dispatchers.Main)

    private val submenuManager: SubmenuManager by KoinJavaComponent.inject(SubmenuManager::class.java)

    private val resourcesProvider: ResourcesProvider by KoinJavaComponent.inject(ResourcesProvider::class.java)

    init {
        submenuManager.run {
            showSubmenu(
                Submenu(
                    title = resourcesProvider.getString(R.string.submenu_notifications),
                    backEnabled = false,
                    items = mutableListOf(
                        SubmenuItem.Action(
                            drawableResId = R.drawable.ic_notifications_all,
                            title = resourcesProvider.getString(R.string.text_all_notification),
                            result = BellSubmenuResult.AllNotifications,
                        ),
                        SubmenuItem.Action(
                            drawableResId = R.drawable.ic_notifications_nothing,
                            title = resourcesProvider.getString(R.string.text_none_notification),
                            result = BellSubmenuResult.NoneNotifications,
                        ),
                    )
                )
            )
            // Results that are not a BellSubmenuResult fall through the when and are ignored.
            observeResults(submenuScope, true) { result ->
                when (result) {
                    is BellSubmenuResult -> {
                        // The when is exhaustive over the enum, so a new entry needs a mapping
                        // here. For example, NoneNotifications becomes SubscriptionType.NONE.
                        val subscriptionType = when (result) {
                            BellSubmenuResult.AllNotifications -> SubscriptionType.ALL
                            BellSubmenuResult.NoneNotifications -> SubscriptionType.NONE
                        }
                        handleResult(subscriptionType)
                    }
                }
            }
        }
    }

    /**
     * This is called from the result observer, only after the user picks an entry, not during
     * construction.
     */
    protected abstract fun handleResult(result: SubscriptionType)
}
