/*
 * Drives picture-in-picture for one activity from three inputs: enter requests, mode-change
 * signals and a parameter builder. Each mode-change signal rebuilds the parameters into a state
 * flow. One collector pushes every non-null value to the activity, and another reads the current
 * value when an enter request arrives. All collectors run in the activity's lifecycle scope, and
 * each call to observe starts a new set.
 */
package ru.renritec.player.pip

import android.app.PictureInPictureParams
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@RequiresApi(Build.VERSION_CODES.O)
public class PipDelegate(
    private val enterPipRequests: Flow<Unit>,
    private val pipModeChanges: Flow<Unit>,
    private val buildPipParams: () -> PictureInPictureParams?,
) {

    /**
     * Stays null until the first mode-change signal, so enter requests that arrive before then are
     * dropped.
     */
    private val pipParameters: MutableStateFlow<PictureInPictureParams?> = MutableStateFlow(null)

    public fun observe(activity: AppCompatActivity) {
        val coroutineScope = activity.lifecycleScope

        // Keeps the activity's PiP parameters in sync with the latest built ones
        pipParameters
            .filterNotNull()
            .onEach { params ->
                runCatching { activity.setPictureInPictureParams(params) }
            }
            .launchIn(coroutineScope)

        // Enters PiP with the current parameters, if there are any
        enterPipRequests
            .onEach {
                // On a state flow, first() returns the current value at once, null included, so
                // this never waits for parameters to be built.
                val params = pipParameters.first()
                if (params != null) {
                    runCatching { activity.enterPictureInPictureMode(params) }
                }
            }
            .launchIn(coroutineScope)

        observeOnPipModeChanges(coroutineScope)
    }

    private fun observeOnPipModeChanges(coroutineScope: CoroutineScope) {
        pipModeChanges
            .onEach { updatePipParameters() }
            .launchIn(coroutineScope)
    }

    private fun updatePipParameters() {
        pipParameters.value = buildPipParams()
    }
}
