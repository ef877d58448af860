/*
 * Ktor cookie storage whose construction launches one coroutine in the given scope: it first runs
 * loadFromDisk, then collects storeToDiskEvent and calls storeToDisk after each debounced burst.
 */
package ru.renritec.mutliplatform.core.networkclient.plugins.cookies.storage

import io.ktor.client.plugins.cookies.CookiesStorage
import io.ktor.http.Cookie
import io.ktor.http.Url

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

import ru.renritec.multiplatform.core.utils.coroutines.events.SingleEventSender

class PersistentCookieStorage(
    coroutineScope: CoroutineScope,
): CookiesStorage {
    companion object
    private val storeToDiskEvent = SingleEventSender<Unit>(coroutineScope)

    init {
        // Load saved cookies, then write them back to disk at most once per second after changes
        coroutineScope.launch {
            loadFromDisk()

            // Collection starts only after loadFromDisk returns, so no write from this loop can
            // overlap the initial load.
            storeToDiskEvent
                .observe()
                .debounce(1000)
                .collect {
                    storeToDisk()
                }
        }
    }
    override suspend fun addCookie(requestUrl: Url, cookie: Cookie) {

    }
    override suspend fun get(requestUrl: Url): List<Cookie> {
        TODO("Not yet implemented")
    }
    override fun close() {
        TODO("Not yet implemented")
    }
    private suspend fun storeToDisk() {
        TODO("Not yet implemented")
    }
    private suspend fun loadFromDisk() {
        TODO("Not yet implemented")
    }
    suspend fun removeAll() {
        TODO("Not yet implemented")
    }
}
