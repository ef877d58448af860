/*
 * Shows a one-item actions submenu whose only entry is the enter action, then listens for submenu
 * results. When that entry is picked, it asks the root presenter to open authorization with the
 * source, notification flag and callback given to the constructor. All of this happens in the
 * constructor, so creating an instance is what displays the menu.
 */
package ru.renritec.rutubecore.ui.fragment.submenu

import android.view.View
import java.io.Serializable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.koin.java.KoinJavaComponent
import ru.renritec.mainbottomsheet.manager.SubmenuManager
import ru.renritec.mainbottomsheet.submenu.Submenu
import ru.renritec.mainbottomsheet.submenu.SubmenuItem
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.analytics.auth.OpenAuthSource
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.ui.activity.tabs.RootPresenter

class AuthSubmenu(
    val rootPresenter: RootPresenter,
    view: View,
    val source: OpenAuthSource? = null,
    val onAuthFinished: ((Boolean) -> Unit)? = null,
    val skipNotification: Boolean = false,
) {

    /**
     * Results are matched only by type below, so any instance counts as the enter choice. The
     * class holds no data.
     */
    class EnterAuthSubmenuResult : Serializable

    private val submenuManager: SubmenuManager by KoinJavaComponent.inject(SubmenuManager::class.java)

    private val mainScope = CoroutineScope(Dispatchers.Main)

    init {
        RtApp.component.inject(this)
        submenuManager.showSubmenu(
            Submenu(
                title = view.context.getString(R.string.submenu_actions),
                backEnabled = false,
                items = mutableListOf(
                    SubmenuItem.Action(
                        drawableResId = R.drawable.ic_submenu_enter,
                        title = view.context.getString(R.string.enter),
                        result = EnterAuthSubmenuResult()
                    )
                )
            )
        )
        // This is registered after the menu is shown, and it collects on a main-dispatcher scope.
        submenuManager.observeResults(
            scope = mainScope,
            withCancelling = true
        ) { result ->
            if (result is EnterAuthSubmenuResult) {
                rootPresenter.openAuth(source, skipNotification, onAuthFinished)
            }
        }
    }
}
