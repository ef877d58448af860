/*
 * Keeps the pip mode flag in a state flow that starts at false; pushPipMode replaces its value,
 * and pushing the current value again emits nothing.
 */
package ru.renritec.multiplatform.shared.video.playeranalytics.providers

import kotlinx.coroutines.flow.MutableStateFlow

class PipModeProviderImpl : MutablePipModeProvider {
    override val isPipModeFlow = MutableStateFlow(false)

    override fun pushPipMode(value: Boolean) {
        isPipModeFlow.value = value
    }
}
