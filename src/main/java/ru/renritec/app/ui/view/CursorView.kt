/*
 * Blinks a cursor by toggling its alpha every 500 ms while the view is attached to a window. The
 * blinking uses a ticker flow launched in an injected coroutine scope. The job is kept so it can
 * be cancelled on detach or replaced on reattach.
 */
package ru.renritec.app.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import kotlin.math.abs
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.renritec.multiplatform.core.utils.coroutines.timer.tickerFlow

class CursorView : View, KoinComponent {
    private val coroutineScope: CoroutineScope by inject()
    private var blinkJob: Job? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, attr: Int) : super(context, attrs, attr)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Cancelling the leftover job keeps two tickers from running at once.
        blinkJob?.cancel()

        blinkJob = tickerFlow(500.milliseconds)
            .onEach {
                // Alpha alternates between 1 and 0: abs(1 - 1) = 0, then abs(0 - 1) = 1.
                alpha = abs(alpha - 1f)
            }
            .launchIn(coroutineScope)
    }

    override fun onDetachedFromWindow() {
        blinkJob?.cancel()
        super.onDetachedFromWindow()
    }
}
