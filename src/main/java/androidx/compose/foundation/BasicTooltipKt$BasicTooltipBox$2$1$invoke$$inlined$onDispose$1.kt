/*
 * Ends a tooltip's disposable effect by passing Compose's dispose call on to the held
 * BasicTooltipState's onDispose.
 */
package androidx.compose.foundation

import androidx.compose.runtime.DisposableEffectResult

@OptIn(ExperimentalFoundationApi::class)
class `BasicTooltipKt$BasicTooltipBox$2$1$invoke$$inlined$onDispose$1`(
    @JvmField val state: BasicTooltipState
) : DisposableEffectResult {
    override fun dispose() {
        state.onDispose()
    }
}
