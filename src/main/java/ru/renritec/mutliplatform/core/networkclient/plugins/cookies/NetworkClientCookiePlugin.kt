/*
 * Lets callers wipe stored cookies without suspending: clearAllCookiesAsync launches a coroutine
 * in the given scope that calls the storage's removeAll and returns before it runs.
 */
package ru.renritec.mutliplatform.core.networkclient.plugins.cookies

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import ru.renritec.mutliplatform.core.networkclient.api.NetworkClientPlugin
import ru.renritec.mutliplatform.core.networkclient.plugins.cookies.storage.PersistentCookieStorage

class NetworkClientCookiePlugin(
    private val cookieStorage: PersistentCookieStorage,
    private val coroutineScope: CoroutineScope,
): NetworkClientPlugin<Nothing> {
    fun clearAllCookiesAsync() {
        coroutineScope.launch {
            cookieStorage.removeAll()
        }
    }
}
