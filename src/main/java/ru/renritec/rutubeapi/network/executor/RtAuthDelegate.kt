/*
 * Supplies the auth token, which may be null, and asks for it to be refreshed.
 */
package ru.renritec.rutubeapi.network.executor

interface RtAuthDelegate {
    fun getAuthToken(): String?

    fun hasAuthToken(): Boolean

    fun refreshAuthToken()
}
