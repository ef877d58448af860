/*
 * Defines the closed set of one-off events the stream-creation view model sends to its screen,
 * each carrying only the data its action needs, so a when over them can be exhaustive.
 */
package ru.renritec.stream_creating.presentation.viewmodel

import androidx.fragment.app.Fragment
import ru.renritec.stream_creating.presentation.model.AccessType

internal sealed class StreamCreatingViewModelSideEffect {
    object Close : StreamCreatingViewModelSideEffect()

    class OpenScreen(
        val fragment: Fragment
    ) : StreamCreatingViewModelSideEffect()

    class ShowAccessChoiceScreen(
        val accessType: AccessType
    ) : StreamCreatingViewModelSideEffect()

    /**
     * Its setters are private and nothing in the class assigns them, so title and message stay
     * null and quit stays false.
     */
    class ShowAlert : StreamCreatingViewModelSideEffect() {
        var title: String? = null
            private set
        var message: String? = null
            private set
        var quit: Boolean = false
            private set
    }

    class ToStreamingScreen(
        val streamId: String
    ) : StreamCreatingViewModelSideEffect()

    class ShowNotification(
        val message: String
    ) : StreamCreatingViewModelSideEffect()
}
