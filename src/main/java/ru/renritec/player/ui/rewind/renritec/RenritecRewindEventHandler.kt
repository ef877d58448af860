/*
 * Routes rewind view-model events: single taps go to the tap callback, and external taps also
 * trigger a directional rewind in the view model.
 */
package ru.renritec.player.ui.rewind.renritec

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import ru.renritec.player.ui.rewind.common.viewmodel.RewindViewModel

internal class RenritecRewindEventHandler(
    private val onSingleTap: (Offset) -> Unit,
    private val viewModel: RewindViewModel,
    private val width: MutableState<Int>,
) {
    suspend operator fun invoke(event: RewindViewModel.Event) = when (event) {
        is RewindViewModel.Event.ExternalTap -> {
            // A tap on the right half rewinds forward, on the left half backward
            val direction = if ((width.readWidth() / 2) < event.offset.x) {
                RewindViewModel.RewindDirection.Forward
            } else {
                // Width is halved with integer division and compared strictly, so with width 1080
                // the midpoint is 540, x = 540 rewinds Backward and x = 541 rewinds Forward.
                RewindViewModel.RewindDirection.Backward
            }
            onSingleTap(event.offset)
            viewModel.onDoubleTap(direction)
        }

        is RewindViewModel.Event.SingleTap -> {
            onSingleTap(event.offset)
        }
    }
}
