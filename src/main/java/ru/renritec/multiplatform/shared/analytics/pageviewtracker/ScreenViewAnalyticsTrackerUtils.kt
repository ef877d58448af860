/*
 * Runs a caller's block with a Koin-provided screen view tracker each time the given view
 * lifecycle reaches started.
 */
package ru.renritec.multiplatform.shared.analytics.pageviewtracker

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import org.koin.android.ext.android.getKoin

fun Fragment.attachKoinScreenViewAnalyticsTracker(
    viewLifecycleOwner: LifecycleOwner,
    block: (screenViewAnalyticsTracker: ScreenViewAnalyticsTracker) -> Unit
) {
    // Resolved once when attaching, so every ON_START reuses this instance.
    val tracker: ScreenViewAnalyticsTracker = getKoin().get()
    viewLifecycleOwner.lifecycle.addObserver(
        LifecycleEventObserver { source, event ->
            when (event) {
                Lifecycle.Event.ON_START -> {
                    // Fires again on each restart of the view lifecycle.
                    block(tracker)
                }

                else -> {}
            }
        }
    )
}
