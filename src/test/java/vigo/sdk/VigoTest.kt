/*
 * Moves a hand-made LifecycleOwner's registry through ON_START and ON_STOP with config.observer
 * added. After each event it checks the static IS_APP_IN_FOREGROUND flag and that
 * config.fatalError stays false.
 */
package vigo.sdk

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The SDK's lifecycle observer, as a host registers it on its process lifecycle. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VigoTest {
    @Test
    fun theObserverFollowsTheAppInAndOutOfTheForeground() {
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override val lifecycle: Lifecycle get() = registry
        }
        // A registry starts in INITIALIZED, so adding the observer delivers no event; ON_START
        // below is the first it receives.
        owner.registry.addObserver(config.observer)
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        assertTrue(VigoLifecycleObserver.IS_APP_IN_FOREGROUND)
        assertFalse(config.fatalError)
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        assertFalse(VigoLifecycleObserver.IS_APP_IN_FOREGROUND)
        assertFalse(config.fatalError)
    }
}
