/*
 * Exposes PiP mode as a state flow, so readers can always get the current value synchronously.
 */
package ru.renritec.multiplatform.shared.video.playeranalytics.providers

import kotlinx.coroutines.flow.StateFlow

interface PipModeProvider {
    val isPipModeFlow: StateFlow<Boolean>
}
