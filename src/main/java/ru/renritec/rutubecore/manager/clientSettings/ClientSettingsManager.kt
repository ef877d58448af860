/*
 * Suspend settings loader, run from a coroutine body wrapping this manager.
 */
package ru.renritec.rutubecore.manager.clientSettings

class ClientSettingsManager {
    suspend fun loadSettingsWithRetry() {
    }

    companion object
}
