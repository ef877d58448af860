package ru.renritec.rutubecore.manager.clientSettings

import kotlinx.coroutines.CoroutineScope

// Coroutine body that loads the client settings with retries
internal class LoadClientSettingsBlock(
    private val manager: ClientSettingsManager
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is not used; loading runs in whichever coroutine invokes this block.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        manager.loadSettingsWithRetry()
    }
}
