package ru.renritec.rutubecore.ui.fragment.submenu

import android.view.View
import ru.renritec.multiplatform.shared.managers.subscriptions.domain.models.SubscriptionType

/**
 * The bell menu opened from a subscribe button; the chosen notification type goes to [onSelected].
 */
class BellSubmenu(
    val anchor: View,
    private val onSelected: (SubscriptionType) -> Unit,
) : BaseBellSubmenu() {

    override fun handleResult(result: SubscriptionType) = onSelected(result)
}
