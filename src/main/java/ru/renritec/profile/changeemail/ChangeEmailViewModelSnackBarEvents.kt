/*
 * Shows each resource id from snackBarEventSender as a dismissable popup with info and close
 * icons. Because collectLatest is used, a newer id cancels handling of an unfinished one. The
 * function suspends until the flow ends.
 */
package ru.renritec.profile.changeemail

import dev.icerock.moko.resources.ImageResource
import kotlinx.coroutines.flow.collectLatest
import ru.renritec.uikit.main.R

internal suspend fun ChangeEmailViewModel.collectSnackBarEvents() {
    snackBarEventSender.collectLatest {
        popupNotificationManager.dismissablePopupWithIcon(
            message = resourcesProvider.getString(resId = it),
            leftIconRes = ImageResource(drawableResId = R.drawable.ic_popup_info),
            rightIconRes = ImageResource(drawableResId = R.drawable.ic_popup_close)
        )
    }
}
