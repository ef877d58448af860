/*
 * Gives a fragment a second lifecycle that follows the fragment's own, but reaches STARTED or
 * RESUMED only while the fragment is the last non-detached fragment in its parent manager. The
 * delegate observes the fragment's lifecycle and passes filtered events to its own registry. A
 * nested back stack listener lives from ON_CREATE to ON_DESTROY and starts and resumes, or pauses
 * and stops, that registry whenever the fragment's top position changes.
 */
package ru.renritec.uikit.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class HackedFragmentLifecycleDelegate(
    private val fragment: Fragment,
) : ReadOnlyProperty<Fragment, LifecycleOwner>, LifecycleOwner, LifecycleEventObserver {

    private val lifecycleRegistry = LifecycleRegistry(this)
    private val backStackObserver = BackStackObserver(
        fragment = fragment,
        lifecycleRegistry = lifecycleRegistry,
    )

    init {
        // Adding the observer replays past events, so ON_CREATE registers the back stack listener
        // even when the delegate is created late, and the owner reaches the fragment's state, held
        // at CREATED while the fragment is not top.
        fragment.lifecycle.addObserver(this)
    }

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // На ON_START и ON_RESUME мы не должны реагировать, пока фрагмент не на top
        if (!fragment.isTop() && (event == Lifecycle.Event.ON_START || event == Lifecycle.Event.ON_RESUME)) {
            return
        }
        // Without this check, an ON_PAUSE arriving while the registry sits at CREATED would move
        // it up to STARTED, because ON_PAUSE targets STARTED.
        if (event == Lifecycle.Event.ON_PAUSE && lifecycleRegistry.currentState != Lifecycle.State.RESUMED) {
            return
        }
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                // The listener is tied to the parent manager for as long as the fragment exists,
                // not just while it is visible.
                fragment.parentFragmentManager.addOnBackStackChangedListener(backStackObserver)
            }

            Lifecycle.Event.ON_DESTROY -> {
                fragment.parentFragmentManager.removeOnBackStackChangedListener(backStackObserver)
            }

            else -> {}
        }
        // This line runs after the listener switch, so on ON_DESTROY the listener is already
        // removed when the registry reaches DESTROYED.
        lifecycleRegistry.handleLifecycleEvent(event)
    }

    /**
     * Returns the delegate itself, so the property exposes the filtered registry instead of the
     * fragment's lifecycle.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): HackedFragmentLifecycleDelegate = this

    private class BackStackObserver(
        private val fragment: Fragment,
        private val lifecycleRegistry: LifecycleRegistry,
    ) : FragmentManager.OnBackStackChangedListener {
        override fun onBackStackChanged() {
            val isOnTop = fragment.isTop()
            // The two events take the registry from CREATED straight to RESUMED, and the state
            // check prevents a repeat.
            if (isOnTop && lifecycleRegistry.currentState != Lifecycle.State.RESUMED) {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
            }
            // Pausing and stopping returns the registry to CREATED, and a registry that never
            // reached RESUMED is left alone.
            if (!isOnTop && lifecycleRegistry.currentState == Lifecycle.State.RESUMED) {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            }
        }
    }
}
