/*
 * Shows a bottom sheet with a single clickable info text and reacts when that text is tapped. The
 * dependencies are resolved lazily through Koin inject, so they are first created inside show.
 * show builds the submenu, subscribes to submenu results on a main-thread scope, and then displays
 * the sheet. A tap on the clickable part opens the given url and reports the click to analytics
 * along with the channel id.
 */
package ru.renritec.rutubecore.ui.fragment.submenu

import java.io.Serializable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.renritec.common.navigation.routers.LinkRouter
import ru.renritec.core.ResourcesProvider
import ru.renritec.mainbottomsheet.manager.SubmenuManager
import ru.renritec.mainbottomsheet.submenu.Submenu
import ru.renritec.mainbottomsheet.submenu.SubmenuItem
import ru.renritec.rutubecore.R.string
import ru.renritec.rutubecore.analytics.tenThousandSubs.TenThousandSubsAnalyticsTracker
import ru.renritec.uikit.main.R.drawable

class TenThousandSubsSubmenu : KoinComponent {

    private val submenuManager: SubmenuManager by inject()

    val router: LinkRouter by inject()
    private val resourcesProvider: ResourcesProvider by inject()
    val analyticsTracker: TenThousandSubsAnalyticsTracker by inject()
    /**
     * Uses the main dispatcher, so the result handler runs on the UI thread, where the router
     * navigates.
     */
    private val mainScope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    fun show(url: String, channelId: Long?) {
        val submenu = Submenu(
            title = "",
            backEnabled = false,
            items = listOf(
                SubmenuItem.ClickableText(
                    icon = drawable.ic_ten_thousand_subs_16,
                    fullText = resourcesProvider.getString(string.ten_thousand_subs_text_info_full),
                    clickableText = resourcesProvider.getString(string.ten_thousand_subs_text_info_clickable),
                    tag = "Tag",
                    result = TextClickResult()
                )
            )
        )

        // Registered before showSubmenu so the click from this submenu reaches the handler;
        // withCancelling ends it when the sheet closes.
        submenuManager.observeResults(
            scope = mainScope,
            withCancelling = true,
        ) {
            // Only TextClickResult is handled; because there is no else branch, any other result
            // the manager emits is ignored.
            when (it) {
                is TextClickResult -> {
                    router.toLink(url)
                    analyticsTracker.onTenThousandSubsTextClick(channelId)
                }
            }
        }

        submenuManager.showSubmenu(submenu)
    }

    companion object

    /**
     * The type the result observer matches on; show creates a new instance of it for the item each
     * time it is called.
     */
    class TextClickResult : Serializable
}
