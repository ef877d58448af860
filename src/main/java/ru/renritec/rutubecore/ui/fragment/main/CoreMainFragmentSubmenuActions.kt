/*
 * Routes a submenu choice to the fragment's creation flows. Only a value equal to the VIDEO or
 * LIVE_STREAM ordinal acts, and anything else is ignored. Each branch first notifies the presenter
 * of the click, then starts its flow.
 */
package ru.renritec.rutubecore.ui.fragment.main

import java.io.Serializable

import ru.renritec.rutubecore.ui.fragment.profile.uploadvideo.bottomDialog.CreateChoiceItemId

// The submenu reports the selected action as the ordinal of CreateChoiceItemId
internal suspend fun CoreMainFragment.onSubmenuActionSelected(action: Serializable) {
    when (action) {
        CreateChoiceItemId.VIDEO.ordinal -> {
            presenter.onUploadVideoClicked()
            openVideoLoadingFragment()
        }
        CreateChoiceItemId.LIVE_STREAM.ordinal -> {
            presenter.onCreateLivestreamClicked()
            openLiveStreamingFragment()
            sendStreamCreatingEvent()
        }
        else -> Unit
    }
}
