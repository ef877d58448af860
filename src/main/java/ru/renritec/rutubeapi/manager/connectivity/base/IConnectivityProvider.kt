/*
 * Network state source, read once or as an RxJava stream, with callback registration and removal.
 */
package ru.renritec.rutubeapi.manager.connectivity.base

import io.reactivex.Observable
import ru.renritec.rutubeapi.manager.connectivity.NetworkState

interface IConnectivityProvider {
    fun registerCallback()

    fun unregisterCallback()

    fun toObservable(): Observable<NetworkState>

    fun getNetworkState(): NetworkState
}
