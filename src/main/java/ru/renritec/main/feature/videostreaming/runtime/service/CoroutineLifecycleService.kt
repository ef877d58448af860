/*
 * Makes an Android service a LifecycleOwner by turning service callbacks into lifecycle events.
 * Creation sends ON_CREATE. Binding or the legacy onStart sends ON_START then ON_RESUME.
 * Destruction sends ON_STOP then ON_DESTROY. Each event is launched on a main-thread coroutine
 * scope, and that scope is cancelled at destruction.
 */
package ru.renritec.main.feature.videostreaming.runtime.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class CoroutineLifecycleService : Service(), LifecycleOwner {
    /**
     * SupervisorJob stops one failed child from cancelling its siblings. Main.immediate runs
     * launched blocks at once when the caller is already on the main thread, where
     * LifecycleRegistry expects to be driven.
     */
    val serviceLifecycleScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    private val lifecycleRegistry = LifecycleRegistry(this)

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    override fun onCreate() {
        dispatchLifecycleEvent(Lifecycle.Event.ON_CREATE)
        super.onCreate()
    }

    override fun onBind(intent: Intent): IBinder? {
        dispatchLifecycleEvent(Lifecycle.Event.ON_START)
        dispatchLifecycleEvent(Lifecycle.Event.ON_RESUME)
        // Returning null offers binding clients no interface, although the lifecycle still moves
        // to resumed.
        return null
    }

    @Deprecated("Deprecated in Java")
    override fun onStart(intent: Intent?, startId: Int) {
        dispatchLifecycleEvent(Lifecycle.Event.ON_START)
        dispatchLifecycleEvent(Lifecycle.Event.ON_RESUME)

        super.onStart(intent, startId)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Этот метод вызывается каждый раз, когда сервису передается команда (intent)
        // через startService() или переподключается система.
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        dispatchLifecycleEvent(Lifecycle.Event.ON_STOP)
        dispatchLifecycleEvent(Lifecycle.Event.ON_DESTROY)

        super.onDestroy()
        // The scope is cancelled after the stop and destroy events have been dispatched. On the
        // main thread the immediate dispatcher has already handled them by this point.
        serviceLifecycleScope.cancel()
    }

    fun dispatchLifecycleEvent(event: Lifecycle.Event) {
        serviceLifecycleScope.launch {
            withContext(NonCancellable) {
                lifecycleRegistry.handleLifecycleEvent(event)
            }
        }
    }
}
