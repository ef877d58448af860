/*
 * Queues navigation commands in a MutableLiveData until a lifecycle owner can take them. LiveData
 * delivers only to an active owner, so commands issued while no screen is active wait and then
 * arrive together as one list.
 */
package ru.renritec.rupassauth.navigation.router

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

/**
 * Хранит невыполненные навигационные комманды и выполняет их если есть активный [androidx.lifecycle.LifecycleOwner]
 */
internal class LifecycleCommandBuffer {

    private val buffer = MutableLiveData<List<NavCommand>>()

    fun observe(lifecycleOwner: LifecycleOwner, observer: (List<NavCommand>) -> Unit) {
        // After the observer runs, the value is set to null so the same commands are not delivered
        // again. That assignment triggers one more dispatch with null, and the null check skips
        // it.
        buffer.observe(lifecycleOwner) { notOperatedCommand ->
            if (notOperatedCommand != null) {
                observer.invoke(notOperatedCommand)
                buffer.value = null
            }
        }
    }

    fun executeCommand(vararg commands: NavCommand) {
        // Appends to any commands still waiting, so two calls made before delivery are handed over
        // together, in call order. Assigning value is a LiveData setValue, which must run on the
        // main thread.
        buffer.value = (buffer.value ?: emptyList()) + commands
    }
}
