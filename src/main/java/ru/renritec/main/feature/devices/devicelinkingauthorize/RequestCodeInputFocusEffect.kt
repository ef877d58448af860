/*
 * Collects focus requests from the view model. For each one, it focuses the code field and then
 * shows the software keyboard while the lifecycle is resumed.
 */
package ru.renritec.main.feature.devices.devicelinkingauthorize

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest

internal class RequestCodeInputFocusEffect(
    private val viewModel: DeviceLinkingViewModel,
    private val focusRequester: FocusRequester,
    private val lifecycleOwner: LifecycleOwner,
    private val keyboardController: SoftwareKeyboardController?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(
        p1: CoroutineScope,
    ) {
        // collectLatest cancels the previous request's handling when a new one arrives, so
        // keyboard-show loops do not stack.
        viewModel.requestCodeInputFocus.collectLatest {
            focusRequester.requestFocus()
            // repeatOnLifecycle suspends until the owner is destroyed and reruns the 500 ms delay
            // on every resume. A null keyboard controller makes showing a no-op.
            lifecycleOwner.repeatOnLifecycle(
                Lifecycle.State.RESUMED,
                block = {
                    delay(timeMillis = 500L)
                    keyboardController?.show()
                }
            )
        }
    }
}
