/*
 * Sealed hierarchy of four error reactions, so a `when` over them can be exhaustive: an alert, a
 * fragment to open, a notification text, or an access-type choice.
 */
package ru.renritec.videouploader.info.ui.viewmodel

import androidx.fragment.app.Fragment
import ru.renritec.videouploader.core.model.AccessType

sealed class UploadViewModelErrorSideEffect {
    /**
     * quit defaults to false, so a caller has to ask for it explicitly.
     */
    class ShowAlert(
        val title: String?,
        val message: String?,
        val quit: Boolean = false
    ) : UploadViewModelErrorSideEffect()

    class OpenScreen(val fragment: Fragment) : UploadViewModelErrorSideEffect()

    class ShowNotification(val message: String) : UploadViewModelErrorSideEffect()

    class ShowAccessChoiceScreen(val accessType: AccessType) : UploadViewModelErrorSideEffect()
}
