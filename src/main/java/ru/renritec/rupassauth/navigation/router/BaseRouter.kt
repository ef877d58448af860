/*
 * Wraps each navigation lambda in a NavCommand and queues it in its own LifecycleCommandBuffer. A
 * screen calls observe to receive the pending commands and run them against its NavHostController.
 */
package ru.renritec.rupassauth.navigation.router

import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavHostController

internal open class BaseRouter {
    private val commandBuffer = LifecycleCommandBuffer()

    fun observe(lifecycleOwner: LifecycleOwner, observer: (List<NavCommand>) -> Unit) =
        commandBuffer.observe(lifecycleOwner = lifecycleOwner, observer = observer)

    fun executeNavCommand(command: NavHostController.() -> Unit) {
        commandBuffer.executeCommand(NavCommand(command))
    }
}
