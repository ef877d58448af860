/*
 * Turns an element-based item composable into the index-based item lambda a lazy list calls: each
 * call looks up items[index] and passes the element to content. Changes to scope and index are
 * recorded in flag bits, and the body is skipped with skipToGroupEnd when those bits allow and the
 * composer is skipping.
 */
package ru.renritec.multiplatform.shared.uikit.list

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.Lambda

class RenritecLazyColumnItemContent(
    private val items: List<Any?>,
    private val content: Function4<LazyItemScope, Any?, Composer, Int, Unit>
) : Lambda<Unit>(4), Function4<LazyItemScope, Int, Composer, Int, Unit> {

    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        // биты изменений параметров для пропуска рекомпозиции
        var dirty = changed
        if (changed and 0x6 == 0) {
            dirty = dirty or if (composer.changed(scope)) 0x4 else 0x2
        }
        if (changed and 0x30 == 0) {
            dirty = dirty or if (composer.changed(index)) 0x20 else 0x10
        }
        // For example, changed = 0x80 with scope and index unchanged gives dirty = 0x92, so the
        // body is skipped. With changed = 0 it gives dirty = 0x12, so the body runs.
        if (dirty and 0x93 != 0x92 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -632812321,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)"
                )
            }
            val item = items[index]
            composer.startReplaceGroup(-1040897271)
            // Only the scope's change bits are passed on, because content receives the element
            // rather than the index.
            content.invoke(scope, item, composer, dirty and 0xE)
            composer.endReplaceGroup()

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
